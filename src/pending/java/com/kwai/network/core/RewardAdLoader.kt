/*
 * Loads a reward ad, and each instance runs at most one load. The first loadAd call creates a
 * trackId, notifies the listener, stores the trackId in the request's extParams and reports a
 * start event. It then sends the network request with success and failure callbacks that both hold
 * this loader. Any later call is rejected with REQUEST_TIMES_ERROR.
 */
package com.kwai.network.core

import com.kwai.network.sdk.constant.KwaiError
import loader.AdLoader
import org.json.JSONObject
import request.AdRequest
import reward.RewardAdConfig
import reward.RewardAdRequest

class RewardAdLoader(@JvmField val adConfig: RewardAdConfig) : AdLoader {

    @JvmField
    var trackId: String? = null

    @JvmField
    var adRequestHolder: RewardAdContext? = null

    @JvmField
    val cache = AdLoadCache()

    // The last loaded ad, stored by AdLoadSuccessHandler
    @JvmField
    var loadedAd: RewardAdTask? = null

    override fun loadAd(adRequest: AdRequest) {
        // Any request that is not a RewardAdRequest throws ClassCastException here.
        adRequest as RewardAdRequest
        // trackId is the single-use guard. If TrackIdGenerator returns null or empty, the guard
        // stays open and a later call starts another load.
        if (trackId.isNullOrEmpty()) {
            trackId = TrackIdGenerator.generate(adRequest.adUnitId)
            adConfig.getAdListener().onAdLoadStart(trackId)

            // The key is the request's hashCode as a string. The value is an empty string when
            // trackId is null.
            adRequest.extParams[adRequest.hashCode().toString()] = trackId.orEmpty()
            RewardLog.logger.logDebug(trackId, "reward start loadAd")

            // fires -- reward load start
            val message = JSONObject().apply {
                put("track_id", trackId)
                put("enable_coppa", CommonUtils.sdkConfig?.enableCoppaMode)
                put("request_params", CommonUtils.mapToJson(ParamsHelper.getCommonParams()))
            }
            (EventHub.requestChannel as EventChannel).report("alliance_request_start", message)

            // The same failure callback instance is passed both to buildNetRequest and to
            // sendRequest.
            val failedCallback = RewardLoadFailedCallback(this)
            AdNetRequester.sendRequest(
                AdNetRequester.buildNetRequest(
                    AdNetRequester.createRequestParams(adRequest),
                    adRequest,
                    true,
                    failedCallback
                ),
                RewardLoadSuccessCallback(this, adRequest),
                failedCallback
            )
        } else {
            RewardLog.logger.logInfo(
                trackId,
                KwaiError.REQUEST_TIMES_ERROR.msg
            )
            adConfig.getAdListener()
                .onAdLoadFailed(trackId, KwaiError.REQUEST_TIMES_ERROR)
        }
    }

    override fun release() {
        // When adRequestHolder is null, Kotlin's nullable hashCode() returns 0, so the lookup key
        // is "0". release only logs and does not reset trackId, so the loader stays used up.
        val rewardAdInfo = RewardContextHolder.find(adRequestHolder.hashCode().toString(), RewardAdInfo::class.java)
        RewardLog.logger.logDebug(rewardAdInfo?.trackId, "release rewardAd")
    }
}
