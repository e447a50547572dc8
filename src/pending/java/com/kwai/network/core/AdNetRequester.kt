/*
 * Builds and sends a network ad request for reward-video or interstitial ads. buildRequestParams
 * turns an AdRequest into a ParamsRequestBuilder and reports an unparsable bid floor through
 * errorCallback by returning null. loadAd takes that builder, writes a crash-tracking marker to
 * shared preferences, and sends the request through the registered NetWorkService. It then reports
 * either the first returned ad or a KwaiError. The result of buildRequestParams is meant to go
 * straight into loadAd, since a null builder makes loadAd return silently.
 */
package com.kwai.network.core

import android.text.TextUtils
import callback.ValueCallback
import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.framework.adCommon.model.KNAdInfo
import com.kwai.network.framework.adCommon.model.KNData
import com.kwai.network.framework.adRequest.info.Impression
import com.kwai.network.sdk.constant.KwaiError
import request.AdRequest

object AdNetRequester {
    fun getRequestId(adRequest: AdRequest): String {
        // Looks up the extras entry keyed by this request's hashCode as a string, and returns an
        // empty string when there is none.
        return adRequest.extras[adRequest.hashCode().toString()] ?: ""
    }

    fun buildRequestParams(
        id: String,
        adRequest: AdRequest,
        isReward: Boolean,
        errorCallback: ValueCallback<KwaiError, Unit>
    ): NetWorkService.RequestBuilder? {
        val impression = Impression().apply {
            position = adRequest.position
            // Empty currency or floor values are ignored, leaving the Impression's own values in
            // place.
            adRequest.extras["bidfloorcur"]?.takeIf { it.isNotEmpty() }?.let { bidFloorCurrency = it }
            adRequest.extras["bidfloor"]?.takeIf { it.isNotEmpty() }?.let {
                try {
                    bidFloor = it.toDouble()
                } catch (e: Throwable) {
                    bidFloor = 0.0
                    errorCallback.invoke(KwaiError.BID_FLOOR_ERROR)
                    // apply is inline, so this return exits buildRequestParams itself: a floor
                    // such as "abc" reports BID_FLOOR_ERROR and yields no builder.
                    return null
                }
            }
        }
        val params = mutableMapOf<String, Any>().apply {
            putAll(ParamsHelper.buildCommon(listOf(impression), id, adRequest))
            // Common parameters are put first, so this adType replaces any adType entry they
            // contain.
            put("adType", if (isReward) "KN_REWARD_VIDEO" else "KN_INTERSTITIAL")
        }
        return ParamsRequestBuilder().apply {
            builderMode = RequestMode.DEFAULT
            params.forEach { (key, value) ->
                if (!TextUtils.isEmpty(key)) {
                    paramMap[key] = value
                }
            }
        }
    }

    fun loadAd(
        requestParams: NetWorkService.RequestBuilder?,
        callback: RequestCallback<KNAdInfo>,
        errorCallback: ValueCallback<KwaiError, Unit>
    ) {
        // A null builder, as returned after a bid floor error, ends here without calling either
        // callback.
        if (requestParams == null) return
        val key = requestParams.getKey()
        AdLogger.i("UnCatchCrashMonitor", "logCrashStart Key:ad_net_request Msg:$key Count:${UnCatchCrashMonitor.crashCount}")
        // When the key is non-empty, the key and current time are written to shared prefs and the
        // crash count is raised before sending. Both callbacks below call logCrashEnd for the same
        // key.
        if ("ad_net_request".isNotEmpty() && !key.isNullOrEmpty()) {
            if (UnCatchCrashMonitor.initialized) {
                UnCatchCrashMonitor.crashCount += 1
                try {
                    SharedPrefsUtil.putString("alliance_sp_config", "ad_net_request", key)
                    SharedPrefsUtil.putLong("alliance_sp_config", "time_" + "ad_net_request", System.currentTimeMillis())
                    AdLogger.i("UnCatchCrashMonitor", "updateCrashData Key:ad_net_request Count:${UnCatchCrashMonitor.crashCount}")
                } catch (e: Exception) {
                    AdLogger.e("UnCatchCrashMonitor", "updateCrashData error", e)
                }
            } else {
                AdLogger.i("UnCatchCrashMonitor", "logCrashStart: not init")
            }
        }
        // If no NetWorkService is registered, the safe call skips the request and neither callback
        // fires.
        ServiceManager.get(NetWorkService::class.java)?.request(requestParams, object : NetWorkService.ResponseCallback<KNData>(KNData::class.java) {
            override fun onSuccess(requestBuilder: NetWorkService.RequestBuilder?, response: KNData?, httpResponse: NetWorkService.Http.HttpResponse) {
                AdLogger.d("InterstitialRewardAdNet", "onResponse : ${response?.llsid}")
                UnCatchCrashMonitor.logCrashEnd("ad_net_request")
                response?.adInfoList?.let {
                    // Only the first ad is used, and the collector receives it before llsid is
                    // copied from the response.
                    val adInfo = it.firstOrNull()
                    if (adInfo != null) {
                        val infoCallback = AdInfoCallback(adInfo)
                        ServiceManager.get(AdDataCollector::class.java)?.collect(adInfo, "knAdInfo", infoCallback)
                        adInfo.llsid = response.llsid
                        callback.onSuccess(adInfo)
                        return
                    }
                }
                // Reached for a null response, a null or empty ad list, or a null first entry.
                errorCallback.invoke(KwaiError.NO_FILL)
            }

            override fun onFailure(requestBuilder: NetWorkService.RequestBuilder?, e: Exception?, httpResponse: NetWorkService.Http.HttpResponse) {
                UnCatchCrashMonitor.logCrashEnd("ad_net_request")
                AdLogger.d("InterstitialRewardAdNet", "onFailure ${httpResponse.code};${e?.message};${httpResponse.message}")
                // The HTTP code and message are mapped to the KwaiError that is reported.
                errorCallback.invoke(KwaiErrorMapper.toKwaiError(httpResponse.code, httpResponse.message))
            }
        })
    }
}
