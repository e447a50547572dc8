/*
 * Declares the callbacks a test ad uses to report back to the page that loaded it: the load
 * result, the ad's life on screen, video events, deeplink and download-confirm results, and
 * free-text messages through onMessage.
 */
package com.torvolia.debug.bean

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUNetworkConfirmInfo

/** What a test ad reports to the debugger page that loaded it. */
interface IAdListener {
    fun onAdLoaded(isTimeout: Boolean)

    fun onAdLoadFailed(adError: AdError?)

    fun onAdImpressed(info: TUAdInfo?)

    fun onAdClicked(info: TUAdInfo?)

    fun onAdClosed(info: TUAdInfo?)

    fun onVideoStart()

    fun onVideoEnd()

    fun onVideoProgress()

    fun onVideoError(adError: AdError?)

    fun onDeeplinkCallback(info: TUAdInfo?, isSuccess: Boolean)

    fun onDownloadConfirm(info: TUAdInfo?, confirmInfo: TUNetworkConfirmInfo?)

    fun onMessage(msg: String)
}
