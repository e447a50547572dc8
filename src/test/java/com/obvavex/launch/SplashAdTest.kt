package com.obvavex.launch

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.obvavex.base.R
import com.obvavex.base.view.activity.SplashActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import java.time.Duration

/** A later cold start shows the splash ad, which holds the start until the user closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SplashAdTest {
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()

    @Test
    fun theSplashAdShowsAndTheAppGoesOnWhenItCloses() {
        // the first start, and the first start after the device login, show no ad
        val main = AdScreens.startMain()
        val second = start()
        AdScreens.idleUntil("second start went on") { second.isFinishing }
        val splash = start()
        val container = splash.findViewById<ViewGroup>(R.id.flAd)
        AdScreens.idleUntil("splash ad shown") { AdScreens.closeControl(container) != null }
        // past the start's 6 s timeout: the shown ad keeps the splash screen up
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertFalse(splash.isFinishing)

        AdScreens.closeControl(container)!!.performClick()
        AdScreens.idleUntil("splash screen left") { splash.isFinishing }
        // the main screen, still open, shows again (MainActivity.start starts none while it is)
        assertFalse(main.isFinishing)
    }
}
