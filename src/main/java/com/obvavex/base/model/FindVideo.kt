/*
 * Mutable per-episode video record; every field has a default, so FindVideo() builds an empty
 * instance.
 */
package com.obvavex.base.model

data class FindVideo(
    var videoId: Long = 0,
    /**
     * 剧集id
     */
    var episodicDramaId: Long = 0,
    val sequence: Int = 0,
    var hasLiked: Boolean = false,
    var videoUrl: String? = null,
    /**
     * 点赞次数
     */
    var episodicDramaLikeTimes: Int = 0,
    var playHighlight: Boolean? = false
) {
    /**
     * Read-only alias that returns episodicDramaId.
     */
    val episodeId: Long
        get() = episodicDramaId
}
