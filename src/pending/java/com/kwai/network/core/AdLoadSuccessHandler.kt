/*
 * Handles a successful reward ad request. It reports a request-finish event, plus an abnormal
 * event when the packed riaid string is empty. It then wraps the ad in a store and task, tells the
 * load listener and records the task on the shared loader state. After that it tries to preload
 * the creative's video and reports that outcome separately. Finally it queues a show task in the
 * loader's cache when one can be created.
 */
package com.kwai.network.core

import android.text.TextUtils
import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.framework.adCommon.model.KNAdInfo
import loader.AdLoadCallback
import org.json.JSONObject

class AdLoadSuccessHandler<T>(private val state: RewardAdLoader,
                              private val callback: AdLoadCallback): RequestCallback<T> {
    override fun onResponse(data: T) {
        // The cast assumes the response is ad info; any other type throws ClassCastException here.
        val adInfo = data as KNAdInfo

        //riaid拉请求成功riaid为空
        var hasRiaid = false
        var msg = ""
        val knPackInfo = adInfo.knPackInfo
        // hasRiaid is false both when pack info is null and when the riaid string is null or
        // empty.
        hasRiaid = !TextUtils.isEmpty(knPackInfo?.riaidBase64Str)
        msg = if (hasRiaid) "load success"  else  "riaid is not valid，" + "empty"
        var creativeId = adInfo.creativeId
        val trackId = state.trackId
        val requestFinishJson = JSONObject()
        requestFinishJson.put("success", 1)
        requestFinishJson.put("has_riaid", if (hasRiaid) 1 else 0)
        val networkService = ServiceManager.get(NetworkService::class.java)
        requestFinishJson.put("original_host", networkService?.getOriginalHost())
        requestFinishJson.put("msg", msg)
        if (trackId != null) {
            requestFinishJson.put("track_id", trackId)
        }
        requestFinishJson.put("creative_id", creativeId)
        (EventReporters.requestReporter as EventReporterImpl).reportEvent("alliance_request_finish", requestFinishJson)
        if (!hasRiaid) {
            (EventReporters.requestReporter as EventReporterImpl).reportAbnormal("alliance_riaid_empty", requestFinishJson)
        }
        RewardLog.logDebug(state.trackId,"reward request success")
        val rewardAdStore = RewardAdStore(adInfo, state.adConfig, callback)
        val taskHolder = RewardAdTask(rewardAdStore)
        // The listener hears of success before loadedAd is set and before any show task is cached.
        state.adConfig.getAdLoadListener().onAdLoadSuccess(taskHolder.adStore.trackId, taskHolder)
        state.loadedAd = taskHolder

        // 预加载视频
        tryPreloadVideo(trackId, creativeId, adInfo)

        val task = rewardAdStore.createShowTask()
        // The global loaded flag is set even when no show task was created.
        AdLoadCache.loaded = true
        if (task != null) {
            state.cache.add(task)
        }
    }
    private fun tryPreloadVideo(trackId: String?, creativeId: Long, adInfo: KNAdInfo) {
        val videoInfo = adInfo.knPackInfo?.videoInfo
        val cdnInfo = videoInfo?.cdn
        val url = cdnInfo?.url
        // Preload is reported as a success whenever it does not throw, including when no preloader
        // service is registered and nothing is preloaded.
        if (!url.isNullOrEmpty()) {
            try {
                RewardLog.logDebug(trackId, "tryPreloadVideo url = $url")
                val videoPreloader = ServiceManager.get(VideoPreloader::class.java)
                videoPreloader?.preload(ServiceManager.getContext(), url, 0)
                reportPreloadVideoStatus(trackId, creativeId, url, null)
            } catch (e: Exception) {
                RewardLog.logError(trackId, "tryPreloadVideo url = $url", e)
                reportPreloadVideoStatus(trackId, creativeId, url, "error: " + e.message)
            }
        } else {
            RewardLog.logDebug(trackId, "video preload url is null or empty")
            reportPreloadVideoStatus(trackId, creativeId, url, "url is Empty")
        }
    }

    private fun reportPreloadVideoStatus(trackId: String?, creativeId: Long, url: String?, msg: String?) {
        val statusJson = JSONObject()
        statusJson.put("track_id", trackId)
        statusJson.put("creative_id", creativeId)
        statusJson.put("url", url)
        // A null or empty msg marks success; any text marks failure, e.g. "url is Empty" gives
        // success 0 with that msg attached.
        if (TextUtils.isEmpty(msg)) {
            statusJson.put("success", 1)
        } else {
            statusJson.put("success", 0)
            statusJson.put("msg", msg)
        }
        (EventReporters.requestReporter as EventReporterImpl).reportEvent("alliance_preload_video_status", statusJson)
    }
}
