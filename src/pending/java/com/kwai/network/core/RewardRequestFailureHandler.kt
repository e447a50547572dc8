/*
 * Runs when a reward ad request fails. It logs the error and reports a request-finish event with
 * success and has_riaid both 0 and creative id 0, then passes the error to the load listener with
 * the loader's track id.
 */
package com.kwai.network.core

import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.sdk.constant.KwaiError
import org.json.JSONObject

class RewardRequestFailureHandler(private val state: RewardAdLoader): (KwaiError) -> Unit {
    override fun invoke(error: KwaiError): Unit {
        RewardLog.logDebug(state.trackId, "reward request failed code = " + error.code + " msg = " + error.msg)
        var creativeId: Long = 0
        val trackId = state.trackId
        val msg = error.msg
        val requestFinishJson = JSONObject()
        requestFinishJson.put("success", 0)
        requestFinishJson.put("has_riaid", 0)
        val networkService = ServiceManager.get(NetworkService::class.java)
        requestFinishJson.put("original_host", networkService?.getOriginalHost())
        // msg and track_id are added only when non-null, so otherwise the report leaves those keys
        // out.
        if (msg != null) {
            requestFinishJson.put("msg", msg)
        }
        if (trackId != null) {
            requestFinishJson.put("track_id", trackId)
        }
        requestFinishJson.put("creative_id", creativeId)
        (EventReporters.requestReporter as EventReporterImpl).reportEvent("alliance_request_finish", requestFinishJson)
        state.adConfig.getAdLoadListener().onAdLoadFailed(state.trackId, error)
    }
}
