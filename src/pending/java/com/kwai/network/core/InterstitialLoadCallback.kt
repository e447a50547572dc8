/*
 * Handles a successful interstitial ad response. It reports whether the ad carries a riaid
 * payload, wraps the ad into an AdLoadResult for the listener and stores that result on the shared
 * loader context. It then starts a video preload and adds a cache item to the context's loadCache.
 */
package com.kwai.network.core

import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.framework.adCommon.model.KNAdInfo

class InterstitialLoadCallback<T>(
    @JvmField val loaderHolder: InterstitialLoaderContext,
    @JvmField val request: AdRequest
) :
    RequestCallback<T> {
    override fun onResponse(data: T) {
        // The generic T is cast without a check, so any other payload type throws
        // ClassCastException before anything is reported.
        data as KNAdInfo
        AdLogger.debug("KwaiInterstitialAdLoader", "loadAd finish$data")
        // True only when knPackInfo is present and riaidBase64Str is non-null and non-empty; a
        // null knPackInfo gives false.
        val isRiaidFilled = !data.knPackInfo?.riaidBase64Str.isNullOrEmpty()
        val hasData = if (isRiaidFilled) "load success" else "riaid is not valid，empty"
        // The load is always reported as a success here, and the flow continues even when the
        // riaid payload is empty.
        InterstitialReporter.reportLoadResult(loaderHolder.trackId, data.creativeId, true, isRiaidFilled, hasData)

        AdLogTags.logger.logDebug(loaderHolder.trackId, "interstitial request success")
        with(InterstitialAdData(data, loaderHolder.adConfig, request)) {
            val adLoadResult = AdLoadResult(this)
            // The listener is notified before loadResult is assigned, so a listener that reads
            // loaderHolder.loadResult synchronously still sees the previous value.
            loaderHolder.adConfig.getAdListener().onAdLoadSuccess(adLoadResult.adData.trackId, adLoadResult)
            loaderHolder.loadResult = adLoadResult
            tryPreloadVideo(loaderHolder.trackId, data.creativeId, data.knPackInfo?.videoInfo?.cdn?.url)
            // mark that an ad has loaded and keep its cache item, if there is one
            val cacheItem = createCacheItem()
            // The flag is set even when no cache item was created.
            AdLoadCache.loaded = true
            if (cacheItem != null) {
                loaderHolder.loadCache.add(cacheItem)
            }
        }
    }

    private fun tryPreloadVideo(loaderId: String?, creativeId: Long, url: String?) {
        if (url.isNullOrEmpty()) {
            AdLogTags.logger.logInfo(loaderId, "video preload url is null or empty")
            InterstitialReporter.reportVideoPreload(loaderId, creativeId, url, "url is Empty")
            return
        }
        try {
            AdLogTags.logger.logDebug(loaderId, "tryPreloadVideo url = $url")
            // If no VideoPreloader is registered, the ?. call skips the preload and the
            // null-reason report below is still sent.
            ServiceManager.get(VideoPreloader::class.java)
                ?.preload(ServiceManager.getContext(), url, 0L)
            InterstitialReporter.reportVideoPreload(loaderId, creativeId, url, null)
        } catch (e: Exception) {
            AdLogTags.logger.logError(loaderId, "tryPreloadVideo Fail", e)
            // Exceptions are reported with their message as the reason, so the load itself is not
            // failed.
            InterstitialReporter.reportVideoPreload(loaderId, creativeId, url, "e: ${e.message}")
        }
    }
}
