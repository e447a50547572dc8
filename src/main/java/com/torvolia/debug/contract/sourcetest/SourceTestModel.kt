/*
 * Supplies the placement id and the ad-size parameters that the source test presenter puts on its
 * load bean for each ad format.
 */
package com.torvolia.debug.contract.sourcetest

import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.DebugAdProxy

class SourceTestModel : SourceTestContract.Model {

    companion object {
        private const val splashUnitId = "YOUR_SPLASH_PLACEMENT_ID"
        private const val nativeUnitId = "YOUR_NATIVE_PLACEMENT_ID"
        private const val bannerUnitId = "YOUR_BANNER_PLACEMENT_ID"
        private const val rewardVideoUnitId = "YOUR_REWARD_VIDEO_PLACEMENT_ID"
        private const val interstitialUnitId = "YOUR_INTERSTITIAL_PLACEMENT_ID"

        const val unitPrefix = "YOUR_APP_ID"
        const val configKey = "YOUR_APP_KEY"
    }

    /**
     * SPLASH, INTERSTITIAL, BANNER and NATIVE each have their own id; REWARD_VIDEO and any other
     * format get the reward video id.
     */
    override fun getUnitId(adFormat: AdFormat): String {
        return when (adFormat) {
            AdFormat.SPLASH -> splashUnitId
            AdFormat.INTERSTITIAL -> interstitialUnitId
            AdFormat.BANNER -> bannerUnitId
            AdFormat.NATIVE -> nativeUnitId
            else -> rewardVideoUnitId
        }
    }

    /**
     * A null result from DebugAdProxy becomes an empty map, so callers always get a non-null map.
     */
    override fun getParams(adFormat: AdFormat): Map<String, Any> {
        return DebugAdProxy.getAdSizeParams(adFormat) ?: emptyMap()
    }
}
