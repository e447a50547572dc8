/*
 * Immutable IEntity value holding jump fields, an image URL and identifiers.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class RecommendBean(
    val jumpType: Int,
    val jumpValue: String,
    val imageUrl: String,
    val compilationsId: Int,
    val fakeId: String,
    val id: Int
) : IEntity
