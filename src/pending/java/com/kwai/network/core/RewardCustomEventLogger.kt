/*
 * Handles reward actions by acting on each recognized key in the action's parameters. It logs an
 * ad-click event, finishes the host activity, or marks the first frame as started.
 */
package com.kwai.network.core

import android.text.TextUtils
import android.util.Log
import com.kwai.network.feature.reward.kwai.KwaiRewardFragment
import com.kwai.network.feature.reward.model.UserAdDataCenter
import org.json.JSONObject

class RewardCustomEventLogger(
    private val trackId: String?,
    private val tagPosId: String?,
    private val riaidId: String?,
    private val creativeId: Long?,
    private val fragment: RewardFragmentHost?
) : RewardEventListener {
    override fun handleAction(action: RewardAction) {
        action.parameters?.let {
            val iterator = it.entries.iterator()
            while (iterator.hasNext()) {
                // Entries with null keys are skipped. Each recognized key present runs its branch
                // once, so one action can trigger several branches.
                when (iterator.next().key ?: continue) {
                    "reportUserClick" -> {
                        // The event carries every parameter with a non-empty key and value,
                        // including the triggering entry, plus whichever ad identifiers are
                        // non-null.
                        val data = JSONObject()
                        it.forEach { (key, value) ->
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                data.put(key, value)
                            }
                        }
                        trackId?.let { data.put("track_id", it) }
                        tagPosId?.let { data.put("tag_pos_id", it) }
                        riaidId?.let { data.put("riaid_id", it) }
                        creativeId?.let { data.put("creative_id", it) }
                        Log.i("RewardCustomEventLogger", "reportUserClick:  $data")
                        EventHub.instance.report("alliance_ad_click", data)
                        // The full parameter map goes to the data center, not the assembled event.
                        UserAdDataCenter.updateLastClickInfo(it)
                    }
                    "finishActivity" -> {
                        // The host must be a KwaiRewardFragment, or the cast throws.
                        fragment?.let { host -> (host as KwaiRewardFragment).finishActivity() }
                    }
                    "firstFrameStarted" -> {
                        fragment?.let { host -> (host as KwaiRewardFragment).setIsFirstFrameStarted(true) }
                        UserAdDataCenter.onFirstFrameStarted(it)
                    }
                }
            }
        }
    }
}
