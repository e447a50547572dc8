package com.obvavex.base.util

/** Whether a drama video is playing now, for the parts that must not talk over it. */
object PlayState {
    var isVideoPlaying = false
        private set

    fun setVideoPlaying(playing: Boolean) {
        isVideoPlaying = playing
    }
}
