/*
 * Converts integer codes and display strings into the AdFormat and PlcType enums, and turns an
 * AdFormat back into a display label. Numeric codes, and strings compared with string resources,
 * go in and enum values come out. Each mapping ends in a default branch, so unknown input never
 * fails.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes

/**
 * Only 1 maps to NORMAL; every other value, including 0 and negatives, maps to SHARE.
 */
internal fun Int.plcTypeOf(): PlcType {
    return if (this == 1) PlcType.NORMAL else PlcType.SHARE
}

/**
 * Codes 0 through 4 each map to a format; any other code, such as 5 or -1, falls through to
 * MEDIA_VIDEO.
 */
internal fun Int.adFormatOf(): AdFormat {
    return when (this) {
        0 -> AdFormat.NATIVE
        1 -> AdFormat.REWARD_VIDEO
        2 -> AdFormat.BANNER
        3 -> AdFormat.INTERSTITIAL
        4 -> AdFormat.SPLASH
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * Branches are checked in order, and each one fetches a string resource to compare; a name that
 * matches none becomes MEDIA_VIDEO.
 */
fun String.adFormatFromName(): AdFormat {
    return when (this) {
        getStringRes(R.string.torvolia_debug_sdk_format_native) -> AdFormat.NATIVE
        getStringRes(R.string.torvolia_debug_sdk_format_reward_video) -> AdFormat.REWARD_VIDEO
        getStringRes(R.string.torvolia_debug_sdk_format_interstitial) -> AdFormat.INTERSTITIAL
        getStringRes(R.string.torvolia_debug_sdk_format_splash) -> AdFormat.SPLASH
        getStringRes(R.string.torvolia_debug_sdk_format_banner) -> AdFormat.BANNER
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * Reads the network_* strings, a separate set of resource ids from the sdk_format_* names that
 * adFormatFromName matches.
 */
internal fun AdFormat.formatLabel(): String {
    return when (this) {
        AdFormat.NATIVE -> getStringRes(R.string.torvolia_debug_network_native)
        AdFormat.BANNER -> getStringRes(R.string.torvolia_debug_network_banner)
        AdFormat.SPLASH -> getStringRes(R.string.torvolia_debug_network_splash)
        AdFormat.INTERSTITIAL -> getStringRes(R.string.torvolia_debug_network_interstitial)
        AdFormat.REWARD_VIDEO -> getStringRes(R.string.torvolia_debug_network_reward_video)
        else -> getStringRes(R.string.torvolia_debug_network_media_info)
    }
}
