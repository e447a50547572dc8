/*
 * Checks a cold start against the local backend. The splash is built from a launcher intent, and
 * AppSession.follow is given 30 s to reach MainActivity. The test then checks three things: device
 * login gave a positive user id that matches exactly one user stored on the server, the app's
 * total balance equals that user's coins, and all four tab labels are shown.
 */
package com.obvavex.launch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** The app starts: splash, device login against the backend, then the main screen's four tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {
    @Test
    fun splashLogsInAndOpensTheMainScreen() {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val main = AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity

        assertTrue("device login issued a user", UserManager.isLoggedIn && UserPrefs.userId > 0)
        // single fails the test when the server holds no user, or more than one user, with that
        // id.
        val device = LocalBackend.server.store().users().single { it.id() == UserPrefs.userId }
        // the balance call is answered only for the user-token header of the common params
        assertEquals(40, device.coins())
        // The loop treats -1 as a balance not yet loaded. Each pass idles the main looper for 100
        // ms and sleeps 50 ms of real time so the network thread can answer. After 10 s it stops,
        // and the assert below reports the result.
        val end = System.currentTimeMillis() + 10_000
        while (UserManager.totalBalance == -1 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(device.coins(), UserManager.totalBalance)
        val texts = mutableListOf<String>()
        // isShown is false when any ancestor is hidden, so labels on hidden screens are not
        // collected.
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(main.window.decorView)
        // The collected texts are the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("For You", "Home", "My List", "Me")))
    }
}
