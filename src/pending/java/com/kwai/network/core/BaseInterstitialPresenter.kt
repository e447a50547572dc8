/*
 * Extends the base presenter for interstitial views with hooks for looking up a track id and
 * handling a failed show.
 */
package com.kwai.network.core

abstract class BaseInterstitialPresenter(view: InterstitialView) : BasePresenter(view) {

    public abstract fun getTrackId(): String?

    public abstract fun onShowFailed(errorCode: Int, errorMsg: String?)

}
