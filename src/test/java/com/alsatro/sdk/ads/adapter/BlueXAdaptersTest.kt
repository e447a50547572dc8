/*
 * Drives three adapters against the ad server that the setup points at: a banner that loads, shows
 * and takes a tap, a feed bid with its price, and an interstitial that shows and closes. Callbacks
 * are recorded by name into calls, and each step waits for its name there before going on.
 */
package com.alsatro.sdk.ads.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import com.alsatro.sdk.ads.R
import com.alsatro.sdk.ads.adapter.admob.AdmobNetworkAdapter
import com.alsatro.sdk.ads.adapter.topon.TopOnFeedAd
import com.alsatro.sdk.ads.adapter.toponpd.TopOnBannerAdPd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.obvavex.launch.AdScreens
import com.obvavex.launch.AdapterHosts
import com.torvolia.core.api.TUBiddingListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The BlueX adapters, as the mediation SDK and Google Mobile Ads call them, against the ad server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlueXAdaptersTest {
    /**
     * Every recorded callback, in order; two tests compare its last entry.
     */
    private val calls = mutableListOf<String>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Runs before each test, so each test gets a fresh activity.
        AdapterHosts.pointAdServerHere(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun awaitCall(name: String) {
        // Fifteen seconds in all; each round idles the main looper by 100 ms so queued callbacks
        // run, then sleeps 20 ms to give background threads time.
        val end = System.currentTimeMillis() + 15_000
        while (calls.none { it.startsWith(name) }) {
            // The message lists every call seen, showing how far the flow got.
            if (System.currentTimeMillis() > end) throw AssertionError("no $name in $calls")
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aBannerOfAConfiguredSlotShowsAndTakesItsTap_anotherSlotIsNoFill() {
        val adapter = TopOnBannerAdPd()
        AdapterHosts.handListeners(adapter) { AdapterHosts.recording(it, calls) }
        // Slot unit-1 fills; the slot other, used below, gets no fill.
        adapter.loadCustomNetworkAd(activity, mapOf<String, Any>("slot_id" to "unit-1"), mapOf())
        awaitCall("onAdCacheLoaded")
        val banner = adapter.bannerView!!
        // The banner goes into the activity's content view, and only then is its show callback
        // awaited.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(banner)
        awaitCall("onBannerAdShow")
        // A single ACTION_UP at point (1, 1) of the banner's web view.
        banner.findViewById<WebView>(R.id.bx_ads_banner_web).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        awaitCall("onBannerAdClicked")

        val other = TopOnBannerAdPd()
        AdapterHosts.handListeners(other) { AdapterHosts.recording(it, calls) }
        other.loadCustomNetworkAd(activity, mapOf<String, Any>("slot_id" to "other"), mapOf())
        awaitCall("onAdLoadError")
        // The error must be the last call, with code -6001 and its message.
        assertEquals("onAdLoadError(-6001, Banner->no fill)", calls.last())
    }

    @Test
    fun aFeedBidCarriesTheAdServersPrice() {
        TopOnFeedAd().startBiddingRequest(activity, mapOf<String, Any>("slot_id" to "unit-1"), mapOf(),
            AdapterHosts.recording(TUBiddingListener::class.java, calls))
        awaitCall("onC2SBiddingResultWithCache")
        // The last entry also serves as the failure message if the price is missing.
        assertTrue(calls.last(), calls.last().contains("isSuccess=true price=1.5"))
    }

    @Test
    fun anAdmobInterstitialShowsOverTheScreenAndReportsItsClose() {
        val unit = Bundle().apply { putString("parameter", "unit-1") }
        var ad: MediationInterstitialAd? = null
        // The unit id goes in under the configuration's parameter key.
        AdmobNetworkAdapter().loadInterstitialAd(MediationInterstitialAdConfiguration(activity, unit),
            object : MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> {
                override fun onSuccess(loaded: MediationInterstitialAd): MediationInterstitialAdCallback {
                    ad = loaded
                    calls += "onSuccess"
                    // The adapter reports impression and close through the returned callback, so
                    // that callback records too.
                    return AdapterHosts.recording(MediationInterstitialAdCallback::class.java, calls)
                }

                override fun onFailure(adError: AdError) {
                    calls += "onFailure $adError"
                }
            })
        awaitCall("onSuccess")
        ad!!.showAd(activity)
        awaitCall("reportAdImpression")
        // The ad shows in a dialog; its close control is found in the latest dialog's window and
        // clicked.
        AdScreens.closeControl(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        awaitCall("onAdClosed")
    }
}
