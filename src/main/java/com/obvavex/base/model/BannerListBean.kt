/*
 * Banner list item with mostly nullable fields; tags default to an empty list, uploadOfEpisodes to
 * zero.
 */
package com.obvavex.base.model

data class BannerListBean(
    val bannerName: String?,
    val bannerImage: String?,
    val bannerType: Int?,
    val contentPool: String?,
    val compilationsId: Long,
    val title: String?,
    val compilationsTags: List<String>? = ArrayList(),
    val uploadOfEpisodes: Int = 0
)
