/*
 * Listener for one tracking URL that turns each send outcome into an analytics event on
 * adLogReporter: alliance_adLog_success or alliance_adLog_failed. Each event carries the ids,
 * action code, URL, error code, attempt count and the host of the URL.
 */
package com.kwai.network.core

import kotlin.jvm.internal.Ref
import org.json.JSONObject

class TrackListener(
    val trackId: String?,
    val msgCode: Int,
    ref: Ref.BooleanRef,
    paramsMap: Map<*, *>?,
    val creativeId: Long?
) : TrackModelListener {
    /**
     * current is recorded as error_times and errorCode as error_code, even on success.
     */
    override fun onSuccess(current: Int, errorCode: Int, trackModel: TrackModel) {
        val trackId = trackId
        val creativeId = creativeId
        val msgCode = msgCode
        val url = trackModel.url

        EventReporter.adLogReporter.report("alliance_adLog_success",
            JSONObject().apply {
                put("track_id", trackId)
                put("creative_id", creativeId)
                put("msg", msgCode.toString())
                put("url", url)
                put("error_code", errorCode)
                put("error_times", current)
                // original_host is taken from the tracked URL, not from any host that
                // NetIdcManager has switched to.
                put("original_host", CommonUtils.getHost(url))
            })
    }

    override fun onError(current: Int, errorCode: Int, trackModel: TrackModel, e: Exception) {
        val trackId = trackId
        val creativeId = creativeId
        val msgCode = msgCode
        val url = trackModel.url
        // The failure event also carries the exception message under error_message.
        val errorMsg = e.message
        EventReporter.adLogReporter.report("alliance_adLog_failed",
            JSONObject().apply {
                put("track_id", trackId)
                put("creative_id", creativeId)
                put("msg", msgCode.toString())
                put("url", url)
                put("error_code", errorCode)
                put("error_message", errorMsg)
                put("error_times", current)
                put("original_host", CommonUtils.getHost(url))
            })
    }
}
