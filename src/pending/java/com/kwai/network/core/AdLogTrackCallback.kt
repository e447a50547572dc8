/*
 * Reports the outcome of one ad-log tracking request as a JSON event sent through EventHub's
 * primary reporter. onFailure sends "alliance_adLog_failed" and onSuccess sends
 * "alliance_adLog_success". Both carry the track id, creative id, message code, request URL,
 * status code, attempt count and the host taken from the URL, and failures also add the exception
 * message.
 */
package com.kwai.network.core

import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AdLogTrackCallback(
    ref: Ref.BooleanRef,
    private val trackId: String,
    private val msg: Int,
    map: Map<*, *>,
    private val creativeId: Long?
) : TrackCallback {

    override fun onFailure(times: Int, code: Int, trackModel: TrackModel, e: Exception) {
        val reqUrl = trackModel.url
        val message = e.message
        (EventHub.primaryReporter as EventReporter).reportJson(
            "alliance_adLog_failed",
            JSONObject().apply {
                put("track_id", trackId)
                // creativeId is a nullable Long, so this goes to put(String, Object), and a null
                // value leaves no creative_id key in the event.
                put("creative_id", creativeId)
                // msg is sent as a string, so 5 becomes "5".
                put("msg", msg.toString())
                put("url", reqUrl)
                put("error_message", message)
                put("error_code", code)
                put("error_times", times)
                put("original_host", CommonUtils.getHost(reqUrl))
            }
        )
    }

    override fun onSuccess(times: Int, code: Int, trackModel: TrackModel) {
        val reqUrl = trackModel.url
        (EventHub.primaryReporter as EventReporter).reportJson(
            "alliance_adLog_success",
            JSONObject().apply {
                put("track_id", trackId)
                put("creative_id", creativeId)
                put("msg", msg.toString())
                put("url", reqUrl)
                put("error_code", code)
                // The key is named error_times, but on success it holds the attempt count passed
                // in as times.
                put("error_times", times)
                put("original_host", CommonUtils.getHost(reqUrl))
            }
        )
    }
}
