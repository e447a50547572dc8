/*
 * Turns each ad action event into a log report that carries the current play time plus the event's
 * own parameters, and for two specific action types also notifies the view and the show listener.
 */
package com.kwai.network.core

import com.kwai.network.framework.adCommon.model.KNAdInfo
import listener.AdShowListener

class AdActionHandler(
    private val view: AdSource?,
    private val adInfo: KNAdInfo?,
    private val trackId: String?,
    private val adListener: AdShowListener?,
    private val playTimeProvider: () -> Long): RewardEventListener {

    override fun onAction(event: AdAction) {
        val extras = event.params
        val actionTypeStr = extras?.get("ACTION_TYPE")
        val actionType = CommonUtils.parseActionType(actionTypeStr)

        // PLAY_TIME is put first, so an event parameter with the same key overwrites it.
        val map = mutableMapOf<String, String>()
        map["PLAY_TIME"] = playTimeProvider.invoke().toString()
        extras?.let { map.putAll(it) }

        AdLogReporter.reportEvent(
            trackId,
            adInfo?.creativeId,
            actionType,
            adInfo?.adTrackInfo,
            map)

        if (actionType == 23) {
            adListener?.onAdPlayComplete()
        }

        if (actionType == 1) {
            view?.onShow()
            adListener?.onAdShow()
        }
    }

}
