/*
 * Builds a TUSplashAd for the placement and shows it at once in a bare FrameLayout if it already
 * reports ready, or else logs that and closes. The listener turns ad events into log messages and
 * finishes the activity on a no-ad error or on dismiss; onDestroy clears the listener.
 */
package com.torvolia.debug.activity

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugPrintLogUIHelper
import com.torvolia.debug.util.getStringRes
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdEZListener
import com.torvolia.splashad.api.TUSplashAdExtraInfo

/**
 * Shows the splash ad the source test loaded for the placement in the "placementId" extra, full
 * screen, and closes when the ad is dismissed or has nothing to show. Its events go to the test
 * page's log through DebugPrintLogUIHelper.
 */
class SplashAdShowActivity : Activity() {

    private var splashAd: TUSplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        // A missing extra becomes an empty placement id.
        val placementId = intent?.getStringExtra("placementId").orEmpty()
        val ad = TUSplashAd(this, placementId, object : TUSplashAdEZListener() {
            // Does nothing: this screen does not call load, so it only shows an ad that is already
            // ready when it opens.
            override fun onAdLoaded() {
            }

            override fun onNoAdError(adError: AdError?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_failed, adError.toString()))
                finish()
            }

            override fun onAdShow(adInfo: TUAdInfo?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_debugger_ad_impressed))
                // Impressions without ad info are logged but not passed on to DebuggerAdHelper.
                adInfo?.let { DebuggerAdHelper.notifyImpress(it.adsourceId, it) }
            }

            override fun onAdClick(adInfo: TUAdInfo?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_debugger_ad_clicked))
            }

            override fun onAdDismiss(adInfo: TUAdInfo?, extraInfo: TUSplashAdExtraInfo?) {
                DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_debugger_ad_closed))
                finish()
            }
        })
        splashAd = ad
        // Checked once in onCreate; nothing retries if the ad becomes ready later.
        if (ad.isAdReady) {
            ad.show(this, container)
        } else {
            DebugPrintLogUIHelper.emitMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
            finish()
        }
    }

    override fun onDestroy() {
        // Detaches the listener so no callback reaches this activity after it is destroyed.
        splashAd?.setAdListener(null)
        super.onDestroy()
    }
}
