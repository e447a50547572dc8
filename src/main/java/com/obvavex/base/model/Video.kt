package com.obvavex.base.model

import androidx.annotation.Keep

/**
 * The video of one episode (content/movie/v4|v5/{fakeId}): its play url, files and like state.
 */
@Keep
data class Video(
    val videoId: Long = 0,
    val fakeId: String = "",
    val playerUrl: String? = null,
    val videoFiles: List<VideoFilesBean> = emptyList(),
    // 1 = liked by the user, 0 = not
    var alreadyFavorite: Int = 0,
    // like count as the server formats it; null when absent
    var favoriteNum: String? = null,
    // the episode this video belongs to (id, compilationsId)
    val episodicDrama: Episode = Episode(),
) : IEntity {

    /** Follows alreadyFavorite, so it changes as soon as alreadyFavorite is set. */
    val isLike: Boolean
        get() = alreadyFavorite == 1
}
