/*
 * Keeps one ad operation per unique key of a LoadAdBean. It creates the operation by ad format on
 * the first request and returns the cached one after that, until it is removed or the cache is
 * cleared.
 */
package com.torvolia.debug.bean

object AdOperateFactory {

    private val operateCache by lazy {
        HashMap<String, IAdOperate>()
    }

    fun obtainOperate(loadAdBean: LoadAdBean?): IAdOperate? {
        loadAdBean?.let {
            val key = getCacheKey(loadAdBean)
            var operate = operateCache[key]
            if (null == operate) {
                // Any format other than native, banner, splash or interstitial falls back to a
                // reward video operation.
                operate = when (it.getAdFormat()) {
                    AdFormat.NATIVE -> DebugNativeAd(loadAdBean)

                    AdFormat.BANNER -> DebugBannerAd(loadAdBean)

                    AdFormat.SPLASH -> DebugSplashAd(loadAdBean)

                    AdFormat.INTERSTITIAL -> DebugInterstitialAd(loadAdBean)

                    else -> DebugRewardVideoAd(loadAdBean)
                }

                operateCache[key] = operate
            }

            return operate
        }
        return null
    }

    fun removeOperate(loadAdBean: LoadAdBean?) {
        operateCache.remove(getCacheKey(loadAdBean))
    }

    private fun getCacheKey(loadAdBean: LoadAdBean?) = loadAdBean?.getUniqueKey() ?: ""

    fun clearOperates() {
        operateCache.clear()

    }
}
