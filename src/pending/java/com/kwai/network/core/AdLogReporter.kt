/*
 * Sends the tracking URLs registered for one ad action and reports a failure event when none of
 * them can be sent. reportEvent picks the first AdTrackInfo whose actionType matches, hands each
 * non-empty URL to AdTrackSender with a TrackListener, and falls back to the
 * alliance_ad_log_failed report when no URL was dispatched.
 */
package com.kwai.network.core

import android.text.TextUtils
import com.kwai.network.framework.adCommon.model.AdTrackInfo
import kotlin.jvm.internal.Ref.BooleanRef
import org.json.JSONObject

object AdLogReporter {

    /**
     *
     * @param trackId String? 这个统计id
     * @param creativeId Long? 广告级id
     * @param actionType Int 事件type类型
     * @param adTrackInfoList List<AdTrackInfo>? 广告的埋点事件集合
     * @param paramsMap Map<String, String> 对应当前事件的所有参数
     */
    fun reportEvent(
        trackId: String?,
        creativeId: Long?,
        actionType: Int,
        adTrackInfoList: List<AdTrackInfo>?,
        paramsMap: Map<String, String>
    ) {
        // Non-positive action types return at once, so no failure event is reported for them
        // either.
        if (actionType <= 0) {
            return
        }
        var isStart = false
        adTrackInfoList?.firstOrNull { actionType == it.actionType }?.let {
            val done = BooleanRef()
            it.adTrackUrl?.forEach {
                if (!TextUtils.isEmpty(it.url)) {
                    AdLogTags.log(trackId, "start reportEvent,actionType = $actionType")
                    // The flag is set before send is called, so it records that a request was
                    // issued, not that it succeeded; the same ref is passed to the listener.
                    done.element = true
                    AdTrackSender.send(
                        TrackModel(it.url),
                        paramsMap,
                        TrackListener(trackId, actionType, done, paramsMap, creativeId)
                    )
                }
            }
            // isStart stays false when the list is null, no entry matches, the entry has no URL
            // list, or every URL is empty.
            isStart = done.element
        }
        if (!isStart) {
            AdLogTags.log(trackId, "reportEvent no url actionType = $actionType")
            EventReporter.adLogReporter.report("alliance_ad_log_failed",
                JSONObject().apply {
                    put("track_id", trackId)
                    put("creative_id", creativeId)
                    put("msg", actionType.toString())
                }
            )
        }
    }

}
