package com.obvavex.launch

import android.os.Looper
import android.view.View
import app.ads.AdManager
import com.obvavex.base.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import java.time.Duration

/** A tab tap by the user shows the preloaded tab interstitial, which stays until closed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InterstitialAdTest {
    @Test
    fun tappingATabShowsTheInterstitialUntilClosed() {
        val main = AdScreens.startMain()
        AdScreens.awaitAdPositions()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // its preload
        main.findViewById<View>(R.id.mainTabHomeIcon).performClick()

        AdScreens.idleUntil("interstitial shown") { AdScreens.adDialog() != null }
        val dialog = AdScreens.adDialog()!!
        // the app records the show, which starts the interval before the next one
        AdScreens.idleUntil("show reported to the app") { (AdManager.intsChooseTimeAlt ?: 0) > 0 }
        AdScreens.closeControl(dialog.window!!.decorView)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
