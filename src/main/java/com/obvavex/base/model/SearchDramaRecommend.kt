/*
 * Holds one recommended drama from search, combining fields read from JSON with client-only state
 * such as isSelected.
 */
package com.obvavex.base.model

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts either JSON key for compilationsFakeId and tagNameList, so both response shapes
 * fill the same fields.
 */
data class SearchDramaRecommend(
    val id: Int = 0,
    val compilationsId: Long = 0,
    val coverImgUrl: String = "",
    @SerializedName(value = "compilationsFakeId", alternate = ["fakeId"]) val compilationsFakeId: String = "",
    val title: String = "",
    val uploadOfEpisodes: Int,
    var hasCollected: Boolean,//收藏为true 没收藏为false
    var collectionsTimes: Int,//收藏数
    val episodicDramaId: Long,
    val videoUrl: String?,
    val episodicDramaLikeTimes: Int,
    var currentPlayNumber: Int = 0,
    var introduce: String = "",     //剧简介
    @SerializedName(value = "tagNameList", alternate = ["compilationsTags"]) val tagNameList: MutableList<String>? = null,
    var isSelected: Boolean = false,//非服务器返回数据，是否已经被选择
    var shareTimes: Int = 0,//分享次数
    var findVideo: FindVideo?,
    var playHighlight: Boolean? = false
) {
    /**
     * Recomputed on every read, it takes findVideo's episodeId and falls back to episodicDramaId
     * whenever that is null, as when findVideo is null.
     */
    val episodeId get() = findVideo?.episodeId ?: episodicDramaId
}
