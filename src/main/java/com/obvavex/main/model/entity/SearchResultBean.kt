/*
 * Immutable search result record; tagList may be null, so callers must check it before reading the
 * tags.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.IEntity

data class SearchResultBean(
    val title: String,
    val coverImgUrl: String,
    val introduce: String,
    val tagList: MutableList<String>?,
    val fakeId: String,
    val compilationsId: String
) : IEntity
