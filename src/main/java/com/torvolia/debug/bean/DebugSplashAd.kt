/*
 * Adapts a TUSplashAd to the BaseAdOperate operations, creating the SDK object and its listener
 * lazily from loadAdBean's context and placement id. Load, click, impression, deeplink,
 * download-confirm and no-ad callbacks are forwarded to the optional getListener(). show does not
 * display the ad itself. Instead it starts SplashAdShowActivity after routing
 * DebugPrintLogUIHelper messages to this object's listener. release detaches the SDK listeners and
 * that helper listener.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.activity.SplashAdShowActivity
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.util.getStringRes
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdExtraInfo
import com.torvolia.splashad.api.TUSplashExListener

class DebugSplashAd(private val loadAdBean: LoadAdBean): BaseAdOperate() {

    private val splashAd: TUSplashAd by lazy {
        TUSplashAd(
            loadAdBean.getContext(),
            loadAdBean.getPlacementId(),
            object : TUSplashExListener {
                override fun onAdClick(adInfo: TUAdInfo?) {
                    getListener()?.onAdClicked(adInfo)
                }

                // loadAdBean.closeAd() runs before the close reaches the listener.
                override fun onAdDismiss(adInfo: TUAdInfo?, extraInfo: TUSplashAdExtraInfo?) {
                    loadAdBean.closeAd()
                    getListener()?.onAdClosed(adInfo)
                }

                override fun onAdLoadTimeout() {
                    // A load timeout is reported only as a localized message, not as a load
                    // failure.
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_load_timeout))
                }

                override fun onAdLoaded(isTimeout: Boolean) {
                    // The SDK's timeout flag is passed through unchanged.
                    getListener()?.onAdLoaded(isTimeout)
                }

                override fun onAdShow(adInfo: TUAdInfo?) {
                    getListener()?.onAdImpressed(adInfo)
                }

                override fun onDeeplinkCallback(tuAdInfo: TUAdInfo?, success: Boolean) {
                    getListener()?.onDeeplinkCallback(tuAdInfo, success)
                }

                override fun onDownloadConfirm(p0: Context?, p1: TUAdInfo?, p2: TUNetworkConfirmInfo?) {
                    getListener()?.onDownloadConfirm(p1, p2)
                }

                override fun onNoAdError(adError: AdError?) {
                    getListener()?.onAdLoadFailed(adError)
                }
            },
        )
    }

    override fun isReady(): Boolean {
        return splashAd.isAdReady()
    }

    override fun load() {
        // When o() is non-null, this access already creates the instance; the load call below
        // covers the null case.
        loadAdBean.localExtra?.let {
            splashAd.setLocalExtra(it)
        }
        // Creates the lazy splash ad instance if needed and requests the ad load
        splashAd.loadAd()
    }

    override fun show(context: Context) {
        if (context is Activity) {
            // An ad that is not ready only produces a message, and no activity is started.
            if (!isReady()) {
                getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            // The helper listener is set before the activity starts, so it is in place once the
            // activity runs, and release sets it back to null.
            DebugPrintLogUIHelper.setListener {
                getListener()?.onMessage(it)
            }
            // The ad is not shown here; SplashAdShowActivity receives the same loadAdBean.getPlacementId()
            // value under the "placementId" key.
            Intent(context, SplashAdShowActivity::class.java).apply {
                putExtra("placementId", loadAdBean.getPlacementId())
            }.also {
                context.startActivity(it)
            }
        }else {
            getListener()?.onMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        splashAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun isTopAdSource(adSourceId: String): Boolean {
        // A null status or null top ad info compares null with adSourceId and so returns false.
        return splashAd.checkAdStatus()?.getTUTopAdInfo()?.adsourceId == adSourceId
    }

    override fun hasValidCache(adSourceId: String): Boolean {
        // True only if the cache list is non-null and has an entry with this ad source id.
        return splashAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null
    }

    override fun release() {
        // The base release runs first, then each SDK listener is set to null. Reading splashAd
        // here creates the SDK ad if it was never used before.
        super.release()
        splashAd.setAdListener(null)
        splashAd.setAdDownloadListener(null)
        splashAd.setAdSourceStatusListener(null)
        DebugPrintLogUIHelper.setListener(null)
    }

}
