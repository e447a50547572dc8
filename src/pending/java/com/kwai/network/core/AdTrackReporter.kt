/*
 * Dispatches the tracking URLs of the first AdTrackInfo that matches an action type through
 * AdTrackSender, with ParamsHelper as the listener, and logs through RewardLog. When nothing is
 * dispatched, it reports alliance_ad_log_failed on trackReporter instead.
 */
package com.kwai.network.core

import android.text.TextUtils
import com.kwai.network.framework.adCommon.model.AdTrackInfo
import kotlin.jvm.internal.Ref.BooleanRef
import org.json.JSONObject

object AdTrackReporter {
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
        if (actionType <= 0) {
            return
        }
        var isStart = false
        adTrackInfoList?.firstOrNull { actionType == it.actionType }?.let {
            val done = BooleanRef()
            it.adTrackUrl?.forEach { adTrackItem ->
                if (!TextUtils.isEmpty(adTrackItem.url)) {
                    // Set before the send call, so it marks that at least one request was issued,
                    // not that any succeeded.
                    done.element = true
                    RewardLog.info(trackId, "start reportEvent,actionType = $actionType")
                    AdTrackSender.send(
                        TrackModel(adTrackItem.url),
                        paramsMap,
                        ParamsHelper(done, trackId, actionType, paramsMap, creativeId)
                    )
                }
            }
            // For example, actionType 3 with entries only for types 1 and 2 leaves isStart false
            // and leads to the failure report below.
            isStart = done.element
        }

        if (!isStart) {
            RewardLog.warn(trackId, "reportEvent no url actionType = $actionType")
            val info = JSONObject()
            // msg is always written; track_id and creative_id are added only when they are
            // non-null.
            info.put("msg", actionType.toString())
            if (trackId != null) {
                info.put("track_id", trackId)
            }
            if (creativeId != null) {
                info.put("creative_id", creativeId)
            }
            EventReporter.trackReporter.report("alliance_ad_log_failed", info)
        }

    }
}
