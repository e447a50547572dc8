/*
 * Drives the app on the local backend from the splash screen to the main screen, then through the
 * Me tab and Settings into the developer screen, where it checks the subscribe dialog and the
 * environment switch. Each screen is built from the intent its predecessor queued, so the steps
 * must run in this order. The small helpers pump the main looper against real time, find and tap
 * views by their text, and take the next started activity. The switch's restart is caught so that
 * the same JVM can follow the app back to the main screen.
 */
package com.obvavex.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.dialog.SubscribeDialog
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.view.activity.DevActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SetActivity
import com.obvavex.base.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import java.time.Duration

/** Settings' "switch server" row opens the developer menu: its subscribe row and environment switch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DevMenuTest {
    /**
     * Each pass moves the looper clock 100 ms but sleeps only 20 ms of real time, so the looper
     * clock runs ahead of the wall clock while network threads still get real time to post their
     * results.
     */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first, parent before children; it returns the first TextView whose text ends with the
     * given string, or null when no view matches.
     */
    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString().endsWith(text)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the view that shows [text], as a finger does: the nearest ancestor that takes clicks. */
    private fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" on screen")
        // Climbs from the matched text to the first ancestor with a click listener; if there is
        // none, v ends up null and the next line throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /**
     * Reads the intent that from queued, asserts it targets type, and builds that activity through
     * setup so it is resumed and drawn.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun subscribeRowOpensItsDialogAndSwitchingToTheLocalEnvironmentRestartsTheApp() {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val main = AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity
        main.binding.mineFrame.performClick()
        // Gives the Me tab time to load, so that kvSet exists before it is clicked.
        idle(1000)
        shadowOf(main).nextStartedActivity // the first switch to Me also offers the sign-in screen
        main.findViewById<View>(R.id.kvSet).performClick()
        val settings = next(main, SetActivity::class.java)
        settings.findViewById<View>(R.id.kvSwitchServer).performClick()
        val dev = next(settings, DevActivity::class.java)
        idle(3000) // the subscribe dialog's config and memberships arrive

        tap(dev.window.decorView, "订阅弹窗")
        // The tap shows the dialog at once, so the latest dialog is the one that row opened.
        val subscribe = ShadowDialog.getLatestDialog()
        // the dialog shows the first membership of the pop-up's template
        assertTrue(subscribe is SubscribeDialog && find(subscribe.window!!.decorView, "Weekly VIP") != null)
        subscribe.dismiss()

        // Kept so that, after the restart, the test can show a fresh sign-in replaced it.
        val oldToken = UserPrefs.accessToken
        tap(dev.window.decorView, "切换环境")
        idle(500)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(find(sheet.window!!.decorView, "当前环境：Release") != null)
        tap(sheet.window!!.decorView, "Dev (local backend)")
        // Picking the local entry must set versionType to 0, point apiHost at the local server and
        // clear the token before any restart.
        assertEquals(0, AppConfig.versionType)
        assertEquals(LocalBackend.server.baseUrl(), AppConfig.apiHost)
        assertEquals("", UserPrefs.accessToken)

        // The restart ends the process; the test keeps its JVM and takes the launch intent instead.
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every other permission lets the finally block set the manager back to null.
            override fun checkPermission(perm: Permission) {}
            // An exit call during the restart becomes a SecurityException, so the JVM keeps
            // running.
            override fun checkExit(status: Int): Unit = throw SecurityException("exit $status")
        })
        try {
            idle(2000)
        } finally {
            System.setSecurityManager(null)
        }
        // The restart queues its launch intent on the application, not on an activity.
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val again = Robolectric.buildActivity(SplashActivity::class.java, restart).setup().get()
        AppSession.follow(again, MainActivity::class.java.name, 30_000)
        // Following the fresh splash signs in again, so the new token is non-empty and differs
        // from the saved one.
        assertNotEquals(oldToken, UserPrefs.accessToken)
        assertTrue(UserPrefs.accessToken.isNotEmpty())
    }
}
