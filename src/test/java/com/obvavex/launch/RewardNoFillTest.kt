/*
 * Checks that a reward load that failed offline does not block later ones. It clears the shadowed
 * ConnectivityManager's active network, expects the lock ad's load to answer false, then restores
 * the saved network info and expects a second load to answer true.
 */
package com.obvavex.launch

import android.content.Context
import android.net.ConnectivityManager
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** A reward preload that got no fill (offline) does not keep later loads from running. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RewardNoFillTest {
    @Test
    fun aPreloadWithoutFillIsLoadedAgainLater() {
        AdScreens.startMain()
        AdScreens.awaitAdPositions()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = Shadows.shadowOf(manager)
        // Kept so the same network info can be restored for the second load.
        val online = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        var first: Boolean? = null
        TopOnRewardVideoManager.loadAd(AdManager.lockAd) { first = it }
        // Each callback may arrive only after looper time, so the test waits for it.
        AdScreens.idleUntil("offline load answered") { first != null }
        assertEquals(false, first)

        connectivity.setActiveNetworkInfo(online)
        var second: Boolean? = null
        TopOnRewardVideoManager.loadAd(AdManager.lockAd) { second = it }
        AdScreens.idleUntil("second load answered") { second != null }
        assertEquals(true, second)
    }
}
