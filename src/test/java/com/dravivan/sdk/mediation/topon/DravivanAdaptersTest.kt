/*
 * Drives the interstitial and reward-video adapters under Robolectric the way a mediation host
 * would. Each test builds an adapter and injects listeners that record what the adapter reports.
 * It then starts a load or bidding request and runs the main looper, so the adapter's posted
 * callbacks arrive before the assertions. The fields errors, loaded and calls collect those
 * reports, and JUnit creates a fresh instance for each test method, so they start empty every
 * time. The reward test also shows the ad, clicks it, advances virtual time past its play length
 * and closes it.
 */
package com.dravivan.sdk.mediation.topon

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import com.obvavex.launch.AdScreens
import com.obvavex.launch.AdapterHosts
import org.robolectric.RuntimeEnvironment
import com.torvolia.core.api.BaseAd
import com.torvolia.core.api.TUBaseAdAdapter
import com.torvolia.core.api.TUBiddingListener
import com.torvolia.core.api.TUCustomLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The Dravivan adapters as the mediation SDK calls them, against the ad network's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DravivanAdaptersTest {

    /**
     * Each load error as (code, message), in the order the adapter reports them;
     * aMissingPlacementIdFailsAtOnce compares the whole list, so any extra report would fail it.
     */
    private val errors = mutableListOf<Pair<String, String>>()
    /**
     * Counts onAdCacheLoaded calls, whatever number of ads each call carries.
     */
    private var loaded = 0
    /**
     * Text of every call made through the recording proxies, as method name plus arguments; the
     * reward test searches it for strings such as onReward().
     */
    private val calls = mutableListOf<String>()

    /**
     * Advances the main looper's clock by ms and runs whatever falls due in that span, which lets
     * the reward test step through the ad's timed reward.
     */
    private fun idle(ms: Long) = Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun adapterWithListener(): InterstitialAdapter {
        val adapter = InterstitialAdapter()
        // The base class's mLoadListener field is set by reflection; getDeclaredField looks only
        // in TUBaseAdAdapter itself, so a renamed field would throw NoSuchFieldException.
        val field = TUBaseAdAdapter::class.java.getDeclaredField("mLoadListener")
        field.isAccessible = true
        field.set(adapter, object : TUCustomLoadListener {
            override fun onAdCacheLoaded(vararg baseAds: BaseAd) {
                loaded++
            }

            override fun onAdLoadError(errorCode: String, errorMsg: String) {
                errors += errorCode to errorMsg
            }
        })
        return adapter
    }

    @Test
    fun aLoadOfAnUnconfiguredUnitIsReportedAsALoadError() {
        val adapter = adapterWithListener()
        // Only placement_id is passed, and unit-2 is not configured, so the load is expected to
        // end in a load error with code 204.
        adapter.loadCustomNetworkAd(
            RuntimeEnvironment.getApplication(),
            mapOf<String, Any>("placement_id" to "unit-2"),
            mapOf()
        )
        // The load result is posted to the main looper, so nothing reaches the listener until the
        // looper is idled.
        ShadowLooper.idleMainLooper()

        assertEquals(0, loaded)
        assertEquals(1, errors.size)
        assertEquals("204", errors[0].first)
        assertFalse(adapter.isAdReady)
        // The placement id is kept even though the load failed.
        assertEquals("unit-2", adapter.networkPlacementId)
    }

    @Test
    fun aMissingPlacementIdFailsAtOnce() {
        val adapter = adapterWithListener()
        adapter.loadCustomNetworkAd(RuntimeEnvironment.getApplication(), mapOf(), mapOf())

        // No idle is needed here: with no placement_id the adapter reports the error at once, with
        // an empty error code.
        assertEquals(listOf("" to "loadCustomNetworkAd, PLACEMENT_ID is empty"), errors)
    }

    @Test
    fun aRewardVideoOfAConfiguredUnitRewardsAfterItsPlayTimeAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = RewardVideoAdapter()
        // handListeners fills every listener field of the adapter with a recording proxy for that
        // field's type, so load events and show events both land in calls.
        AdapterHosts.handListeners(adapter) { AdapterHosts.recording(it, calls) }
        // For unit-1 the bidding path is used; its listener records the bidding result, whose text
        // holds isSuccess=true when the bid succeeds.
        adapter.startBiddingRequest(activity, mapOf<String, Any>("placement_id" to "unit-1"), mapOf(),
            AdapterHosts.recording(TUBiddingListener::class.java, calls))
        idle(100)
        // single() also checks that exactly one call has been made so far, namely the bid result.
        assertTrue(calls.toString(), calls.single().contains("isSuccess=true"))
        assertTrue(adapter.isAdReady)

        adapter.show(activity)
        idle(100)
        assertTrue(calls.toString(), "onRewardedVideoAdPlayStart()" in calls)
        // The close control is found by its content description inside the shown dialog; its
        // parent is the placeholder, whose first child is the clickable ad surface.
        val placeholder = AdScreens.closeControl(AdScreens.adDialog()!!.window!!.decorView)!!.parent as ViewGroup
        placeholder.getChildAt(0).performClick()
        // There is no reward after 4 s, but there is one after another 1.1 s, so the reward falls
        // between the 4 s and 5.1 s marks of this stretch.
        idle(4_000)
        assertFalse("onReward()" in calls)
        idle(1_100)
        assertTrue(calls.toString(), "onReward()" in calls)
        // The earlier click produced onRewardedVideoAdPlayClicked; this close click produces
        // onRewardedVideoAdClosed.
        AdScreens.closeControl(placeholder)!!.performClick()
        idle(100)
        assertTrue(calls.toString(), calls.containsAll(listOf("onRewardedVideoAdPlayClicked()", "onRewardedVideoAdClosed()")))
    }
}
