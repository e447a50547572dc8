/*
 * Handles a conversion event by notifying the click listener, running a conversion request, and
 * reporting its success or failure with the ad id, sequence id and action details.
 */
package com.kwai.network.core

import android.content.Context
import interaction.AdInteractionListener

class ConversionActionHandler(
    val context: Context?,
    val adId: String?,
    val sequenceId: Long?,
    val adClickListener: AdInteractionListener?,
) : RewardEventListener {

    public override fun onConversionEvent(action: ConversionAction) {
        RewardLog.logger.logDebug(adId, "onConversionEvent " + action.actionType + " " + action.actionParam)
        // onAdClick fires before the conversion runs, whatever the conversion's later outcome.
        if (adClickListener != null) {
            adClickListener!!.onAdClick()
        }
        val request = ConversionRequest(action.actionType, action.actionParam)
        request.callback = object : ConversionCallback {
            override fun onFailed(result: Boolean, message: String?, errorMsg: String?) {
                ConversionReporter.report(false, adId, sequenceId, result, message, action.actionType, action.actionParam, errorMsg)
            }

            override fun onSuccess(result: Boolean, message: String?) {
                ConversionReporter.report(true, adId, sequenceId, result, message, action.actionType, action.actionParam, null)
            }
        }
        // The callback is attached before this call, so the outcome of the conversion gets
        // reported.
        CommonUtils.handleConversion(context, request)
    }

}
