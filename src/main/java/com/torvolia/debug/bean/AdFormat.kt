package com.torvolia.debug.bean

/** Ad formats the debugger tests, in the SDK's format-code order (see adFormatOf). */
enum class AdFormat {
    NATIVE, REWARD_VIDEO, BANNER, INTERSTITIAL, SPLASH, MEDIA_VIDEO
}
