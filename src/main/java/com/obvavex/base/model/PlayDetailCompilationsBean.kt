package com.obvavex.base.model

import androidx.annotation.Keep

/**
 * One compilation recommended on leaving the player (getCompilationsList). playUrl and video are
 * filled in later from getVideoDetail; currentItem marks the page shown in the dialog.
 */
@Keep
data class PlayDetailCompilationsBean(
    val compilationsId: Long = 0,
    val fakeId: String? = null,
    val videoFakeId: String? = null,
    val title: String = "",
    val introduce: String = "",
    val coverImgUrl: String = "",
    val updateOfEpisodes: Int = 0,
    val tagNameList: List<String>? = null,
    var playUrl: String? = null,
    var video: Video? = null,
    var currentItem: Boolean = false,
) : IEntity
