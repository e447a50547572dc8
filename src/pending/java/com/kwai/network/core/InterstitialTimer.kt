/*
 * Presenter for the interstitial fragment that tracks visible time. onCreate starts an interval,
 * onPause adds the interval to totalElapsed and sets startTime to zero, and onResume restarts
 * timing only when it is stopped. A startTime of zero means paused, and ElapsedTimeGetter relies
 * on that too. The presenter also passes pause, resume and cancel to the listener and tells the
 * model's ad listener on destroy or a failed show.
 */
package com.kwai.network.core

import android.os.SystemClock
import android.view.View
import com.kwai.network.feature.interstitial.kwai.KwaiInterstitialFragment

class InterstitialTimer(view: KwaiInterstitialFragment) : BaseInterstitialPresenter(view) {

    var listener: AdTimer? = null

    var startTime: Long = 0

    var totalElapsed: Long = 0

    public override fun onCreate() {
        startTime = SystemClock.elapsedRealtime()
    }


    public override fun onPause() {
        listener?.pause()
        if (startTime > 0) {
            totalElapsed += SystemClock.elapsedRealtime() - startTime
            startTime = 0
        }
    }

    public override fun onResume() {
        listener?.resume()
        // Without this guard, an onResume with no onPause before it would throw away the interval
        // already running since onCreate.
        if (startTime <= 0) {
            startTime = SystemClock.elapsedRealtime()
        }
    }

    public override fun onDestroy() {
        listener?.cancel()
        (model as InterstitialAdModel?)?.getAdListener()?.onAdClose()
        super.onDestroy()
    }

    public override fun getTrackId(): String? {
        return (model as InterstitialAdModel?)?.getTrackId()
    }

    /**
     * Shows the empty view, reports a failed show with the track id, ad id and material id, then
     * passes the mapped error to the ad listener.
     */
    public override fun onShowFailed(errorCode: Int, errorMsg: String?) {
        AdLogTags.logger.logInfo((model as InterstitialAdModel?)?.getTrackId(), errorMsg)
        val view = this.view
        val kwaiInterstitialFragment = view as KwaiInterstitialFragment?
        if (kwaiInterstitialFragment != null) {
            AdLogTags.logger.logDebug(kwaiInterstitialFragment.fragmentPresenter.getTrackId(), "showNoDataView")
            kwaiInterstitialFragment.interstitialEmptyView.setVisibility(View.VISIBLE)
        }
        InterstitialReporter.reportShowResult((model as InterstitialAdModel?)?.getTrackId(),
              (model as InterstitialAdModel?)?.getAdId(),
              (model as InterstitialAdModel?)?.getAdMaterial()?.materialId,
            false,
            errorMsg
        )
        (model as InterstitialAdModel?)?.getAdListener()?.onAdShowFailed(AdErrorMapper.toAdError(errorCode, errorMsg))
    }
}
