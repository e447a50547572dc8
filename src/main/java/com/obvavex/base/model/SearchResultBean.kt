/*
 * Carries one search result's display text, tags and identifiers as an IEntity.
 */
package com.obvavex.base.model

data class SearchResultBean(
    val title: String,
    val coverImgUrl: String,
    val introduce: String,
    val tagList: MutableList<String>?,
    val fakeId: String, val compilationsId: String
) : IEntity
