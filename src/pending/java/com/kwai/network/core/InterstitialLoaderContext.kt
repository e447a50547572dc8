/*
 * Starts an interstitial load and refuses overlapping ones on the same context. loadAd rejects the
 * call while trackId is set. Otherwise it makes a new track id, tells the listener the load
 * started, and stores the id in the request's extParams. It then reports a request-start event and
 * sends the network request, with load and failure callbacks that both receive this context.
 * release removes the RewardContextHolder entry keyed by the load handle's hash code.
 */
package com.kwai.network.core

import com.kwai.network.sdk.constant.KwaiError
import org.json.JSONObject

class InterstitialLoaderContext(val adConfig: AdConfig) : AdLoader {
    // 当前广告的追踪ID
    var trackId: String? = null
    // 广告加载句柄
    var loadHandle: LoaderHandle? = null
    // The last loaded ad, stored by InterstitialLoadCallback
    var loadResult: AdLoadResult? = null
    
    // 广告加载缓存
    val loadCache = AdLoadCache()

    override fun loadAd(adRequestBase: AdRequestBase) {
        val request = adRequestBase as AdRequest
        // Any non-empty trackId, including one left by an earlier load, makes the call fail with
        // REQUEST_TIMES_ERROR before any request is built.
        if (!trackId.isNullOrEmpty()) {
            // 如果当前有正在处理的广告请求，返回错误
            val error = KwaiError.REQUEST_TIMES_ERROR
            AdLogTags.logger.logInfo(trackId, "loadAd error:${error.msg}")
            adConfig.listener.onAdLoadFailed(trackId, error)
            return
        }

        trackId = TrackIdGenerator.generate(request.placementId)
        adConfig.listener.onAdLoadStart(trackId)

        // 以请求哈希为键，将追踪ID存入扩展参数
        val key = request.hashCode().toString()
        // InterstitialAdData looks up the id under the same request.hashCode() string, so the
        // request's hash code must not change between this write and that read.
        request.extParams[key] = trackId ?: ""

        AdLogTags.logger.logDebug(trackId, "interstitial start loadAd")

        val jsonObject = JSONObject().apply {
            put("track_id", trackId)
            // If sdkConfig is null, the value is null and JSONObject leaves the enable_coppa key
            // out.
            put("enable_coppa", CommonUtils.sdkConfig?.enableCoppaMode)
            put("request_params", CommonUtils.toJson(ParamsHelper.getCommonParams()))
        }
        (EventHub.requestReporter as EventReporter).reportJson("alliance_request_start", jsonObject)

        val loadCallback = InterstitialLoadCallback(this, request)
        val failedCallback = InterstitialFailedCallback(this)
        val params = AdNetRequester.buildRequestParams(
            AdNetRequester.getRequestId(request),
            request,
            false,
            failedCallback
        )

        AdNetRequester.loadAd(
            params,
            loadCallback,
            failedCallback
        )
    }

    override fun release() {
        // With no loadHandle the key is "0".
        RewardContextHolder.remove(
            (loadHandle?.hashCode() ?: 0).toString(),
            InterstitialAdData::class.java
        )
    }
}
