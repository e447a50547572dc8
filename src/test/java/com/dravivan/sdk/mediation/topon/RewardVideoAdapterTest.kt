package com.dravivan.sdk.mediation.topon

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import com.obvavex.launch.AdScreens
import com.obvavex.launch.AdapterHosts
import com.torvolia.core.api.TUBiddingListener
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import java.time.Duration

/** The Dravivan reward adapter as the mediation SDK calls it: bid, load, show, reward, close. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardVideoAdapterTest {
    private val calls = mutableListOf<String>()

    private fun idle(ms: Long) = Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aRewardVideoOfAConfiguredUnitRewardsAfterItsPlayTimeAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = RewardVideoAdapter()
        AdapterHosts.handListeners(adapter) { AdapterHosts.recording(it, calls) }
        adapter.startBiddingRequest(activity, mapOf<String, Any>("placement_id" to "unit-1"), mapOf(),
            AdapterHosts.recording(TUBiddingListener::class.java, calls))
        idle(100)
        assertTrue(calls.toString(), calls.single().contains("isSuccess=true"))
        assertTrue(adapter.isAdReady)

        adapter.show(activity)
        idle(100)
        assertTrue(calls.toString(), "onRewardedVideoAdPlayStart()" in calls)
        val placeholder = AdScreens.closeControl(AdScreens.adDialog()!!.window!!.decorView)!!.parent as ViewGroup
        placeholder.getChildAt(0).performClick()
        idle(4_000)
        assertFalse("onReward()" in calls)
        idle(1_100)
        assertTrue(calls.toString(), "onReward()" in calls)
        AdScreens.closeControl(placeholder)!!.performClick()
        idle(100)
        assertTrue(calls.toString(), calls.containsAll(listOf("onRewardedVideoAdPlayClicked()", "onRewardedVideoAdClosed()")))
    }
}
