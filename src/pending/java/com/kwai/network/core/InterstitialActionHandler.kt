/*
 * Handles bridge messages from an interstitial ad by treating each parameter key as a command
 * name. A click command is sent to the click reporter with the ad's ids attached. The first-frame
 * command sets a flag on the hosting fragment, and the finish command asks the host to close. Keys
 * that match no command are ignored.
 */
package com.kwai.network.core

import android.util.Log
import com.kwai.network.feature.interstitial.kwai.KwaiInterstitialFragment
import org.json.JSONObject

class InterstitialActionHandler(
        private val trackId: String?,
        private val tagPosId: String?,
        private val riaId: String?,
        private val creativeId: Long?,
        private val host: InterstitialHost?) : RewardEventListener {
    override fun onBridgeAction(action: BridgeAction) {
        action.parameters.let {
            // Every key is checked, so a message holding several command keys runs all of them in
            // the map's iteration order. A null parameter map does nothing.
            it?.forEach { entry ->
                val enum = entry.key
                when (enum) {
                    "reportUserClick" -> {
                        // The payload copies every parameter whose key and value are both
                        // non-empty, including the command entry itself. The ids added afterwards
                        // replace any parameters of the same name.
                        val extra = JSONObject().apply {
                            it.forEach { entry ->
                                if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                                    put(entry.key, entry.value)
                                }
                            }
                            if (trackId != null) {
                                put("track_id", trackId)
                            }
                            if (tagPosId != null) {
                                put("tag_pos_id", tagPosId)
                            }
                            if (riaId != null) {
                                put("riaid_id", riaId)
                            }
                            if (creativeId != null) {
                                put("creative_id", creativeId)
                            }
                        }
                        Log.i("InterstitialLogger", "reportUserClick:  $extra")
                        (EventHub.clickReporter as EventReporter).report("alliance_ad_click", extra)
                    }

                    "firstFrameStarted" -> {
                        // The host must be a KwaiInterstitialFragment here, because the cast
                        // throws for any other InterstitialHost.
                        host?.let {
                            (it as KwaiInterstitialFragment).firstFrameStarted = true
                        }
                    }

                    "finishActivity" -> {
                        host?.finishActivity()
                    }
                }
            }
        }
    }
}
