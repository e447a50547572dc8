/*
 * Banner entry implementing IEntity; isSelected is nullable and mutable, defaulting to true.
 */
package com.obvavex.base.model

data class BannerCategory(
    val bannerName: String,
    val bannerImage: String,
    val bannerType: Int,
    val contentPool: String,
    val compilationsId: Long,
    var isSelected: Boolean? = true
) : IEntity
