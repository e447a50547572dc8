/*
 * Routes each track action from ad playback to a tracking report and then to listener callbacks.
 * The play time is read from playTimeInvoke when each action arrives. The parsed ACTION_TYPE then
 * decides which of the host, the reward listener and the earn reporter are told. A null host or
 * listener is simply skipped.
 */
package com.kwai.network.core

import com.kwai.network.framework.adCommon.model.KNAdInfo
import listener.RewardAdListener
import org.json.JSONObject

/**
 * AdPlayActionHandler 是 RewardEventListener 的实现，专门用于处理广告播放相关的action回调：
 *   - 每个 action 都会带上播放时长进行埋点上报
 *   - 按 ACTION_TYPE 通知激励发放、播放完成和广告展示
 */
class AdPlayActionHandler(
        private val host: AdPlayHost?,
        private val adInfo: KNAdInfo?,
        private val trackId: String?,
        private val rewardListener: RewardAdListener?,
        private val playTimeInvoke: () -> Long,
) :
    RewardEventListener {

    override fun onTrackAction(action: TrackAction) {
        val actionData = action.parameters
        val enum = CommonUtils.parseInt(actionData?.get("ACTION_TYPE"))
        // PLAY_TIME is put first and the action parameters after it, so a PLAY_TIME key in the
        // parameters replaces the measured value. ACTION_TYPE itself also ends up in the extras.
        val extra = LinkedHashMap<String, String>().apply {
            put("PLAY_TIME", playTimeInvoke().toString())
            action.parameters?.let { putAll(it) }
        }
        // 触发埋点上报
        AdTrackReporter.reportEvent(trackId, adInfo?.creativeId, enum, adInfo?.adTrackInfo, extra)
        when (enum) {
            400 -> {
                // 发放激励并上报
                rewardListener?.onRewardEarned()
                val creativeId = adInfo?.creativeId
                val json = JSONObject()
                // Only non-null ids are written, so the earned event can carry an empty JSON
                // object.
                if (trackId != null) {
                    json.put("track_id", trackId)
                }
                if (creativeId != null) {
                    json.put("creative_id", creativeId)
                }
                (EventHub.earnReporter as EventReporter).report("alliance_ad_earned", json)
            }
            23 -> {
                // 播放完成
                rewardListener?.onAdPlayComplete()
            }
            1 -> {
                // 广告展示
                host?.onAdShown()
                rewardListener?.onAdShow()
            }
            else -> {
                // 其它类型暂不处理
            }
        }
    }
}
