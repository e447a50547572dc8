package com.obvavex.launch

import app.ads.AdManager
import com.obvavex.base.view.activity.SplashHotActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hot-start splash: not on a move between screens, but on return from the background. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HotSplashTest {
    @Test
    fun showsOnReturnFromTheBackgroundOnly() {
        val mainCtl = UserPath.startApp()
        val main = mainCtl.get()
        UserPath.until("the hot splash ad's settings") { AdManager.hotSplashAd.enable }

        val login = UserPath.openSignIn(mainCtl)   // a move to another screen
        val started = UserPath.startedWithin(2_500, main, login.get())
        assertFalse("hot splash on a move between screens", SplashHotActivity::class.java.name in started)

        login.pause().stop()
        Thread.sleep(1_100)   // longer than the ad's display interval
        login.restart().start().resume()
        UserPath.awaitStarted(SplashHotActivity::class.java, main, login.get())
    }
}
