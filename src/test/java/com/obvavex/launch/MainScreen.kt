package com.obvavex.launch

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.AppUtils
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper: the app from its launcher to the main screen, and waiting and tapping as a user. */
object MainScreen {
    fun open(): MainActivity {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity
    }

    /** Runs the main looper (and real time, for the network threads) until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) {
                throw AssertionError("timed out waiting for $what; shown: " + AppUtils.getTopActivity()?.let { texts(it.window.decorView) })
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The views on screen (shown and not clipped away, as pages beside a pager's current one are). */
    fun shown(root: View, match: (View) -> Boolean): List<View> {
        if (!root.isShown || !root.getGlobalVisibleRect(Rect())) return emptyList()
        val found = if (match(root)) mutableListOf(root) else mutableListOf()
        if (root is ViewGroup) for (i in 0 until root.childCount) found += shown(root.getChildAt(i), match)
        return found
    }

    fun texts(root: View) = shown(root) { it is TextView }.map { (it as TextView).text.toString() }

    /** Taps the shown text [text], or the nearest view around it that takes taps. */
    fun tap(root: View, text: String) {
        var v: View? = shown(root) { it is TextView && it.text.toString() == text }.firstOrNull()
            ?: throw AssertionError("\"$text\" not shown in ${texts(root)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /** Waits for the next screen the app starts. */
    fun nextStarted(): Intent {
        var next: Intent? = null
        waitFor("a started screen") {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }
}
