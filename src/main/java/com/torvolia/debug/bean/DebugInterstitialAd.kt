/*
 * Wraps one interstitial ad for the bean's context and placement and maps each interstitial
 * callback, including the video start, end and error callbacks, onto the shared listener. load()
 * applies any local extras and then loads. show() needs both an Activity context and a ready ad
 * before it hands off to the interstitial. Readiness comes from the interstitial's isAdReady flag,
 * while the cache and top-source checks compare ad source ids.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import com.torvolia.interstitial.api.TUInterstitial
import com.torvolia.interstitial.api.TUInterstitialExListener

class DebugInterstitialAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Created on first use with the bean's context and placement id, with the listener attached
     * once.
     */
    private val interstitialAd: TUInterstitial by lazy {
        TUInterstitial(
            loadAdBean.getContext(),
            loadAdBean.getPlacementId()
        ).apply {
            setAdListener(object : TUInterstitialExListener {
                override fun onDeeplinkCallback(adInfo: TUAdInfo?, isSuccess: Boolean) {
                    getListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: TUAdInfo?,
                    confirmInfo: TUNetworkConfirmInfo?
                ) {
                    getListener()?.onDownloadConfirm(adInfo, confirmInfo)
                }

                override fun onInterstitialAdClicked(adInfo: TUAdInfo?) {
                    getListener()?.onAdClicked(adInfo)
                }

                override fun onInterstitialAdClose(adInfo: TUAdInfo?) {
                    getListener()?.onAdClosed(adInfo)
                }

                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    getListener()?.onAdLoadFailed(adError)
                }

                override fun onInterstitialAdLoaded() {
                    getListener()?.onAdLoaded(false)
                }

                override fun onInterstitialAdShow(adInfo: TUAdInfo?) {
                    getListener()?.onAdImpressed(adInfo)
                }

                // The ad info is dropped, so the listener's video start and end calls receive no
                // arguments.
                override fun onInterstitialAdVideoEnd(adInfo: TUAdInfo?) {
                    getListener()?.onVideoEnd()
                }

                override fun onInterstitialAdVideoError(adError: AdError?) {
                    getListener()?.onVideoError(adError)
                }

                override fun onInterstitialAdVideoStart(adInfo: TUAdInfo?) {
                    getListener()?.onVideoStart()
                }
            })
        }
    }

    override fun isTopAdSource(adSourceId: String): Boolean {
        // A null status or top info gives null, which never equals the given id, so the result is
        // false.
        return interstitialAd.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId
    }

    /**
     * Readiness comes from the ad's own flag, not from checkAdStatus() as in the banner and native
     * wrappers.
     */
    override fun isReady(): Boolean = interstitialAd.isAdReady

    override fun hasValidCache(adSourceId: String): Boolean =
        interstitialAd.checkValidAdCaches()?.any { it.adsourceId == adSourceId } ?: false

    override fun load() {
        // The extras are set before load() so they apply to this request.
        loadAdBean.localExtra?.let {
            interstitialAd.setLocalExtra(it)
        }
        interstitialAd.load()
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        interstitialAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun show(context: Context) {
        // The context is checked first, so a non-Activity context gets the context message even
        // when the ad is ready, and the not-ready message can only follow an Activity.
        if (context is Activity) {
            if (!isReady()) {
                getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            interstitialAd.show(context)
        } else {
            getListener()?.onMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }
}
