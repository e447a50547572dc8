package com.obvavex.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import java.time.Duration

/** A user's hands on the app under Robolectric: start it, read the shown texts, tap a label. */
object Taps {
    /** The launcher activity through device login to the main screen, against the local backend. */
    fun startApp(): MainActivity {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity
    }

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Runs the main looper, with real time for the network threads, until [done] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    fun waitForText(root: () -> View, text: String) =
        waitUntil("'$text' in ${texts(root())}") { texts(root()).any { it.contains(text) } }

    /** Taps the shown label [text]: the click goes to the label or the nearest ancestor that takes it. */
    fun tap(root: View, text: String) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = find(root) ?: throw AssertionError("no '$text' shown in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        assertTrue("'$text' takes no tap", v != null)
        v!!.performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger on [v]'s centre: the touch goes to the view that lies there on screen. */
    fun touch(v: View) {
        waitUntil("$v laid out") { v.isLaidOut && !v.isLayoutRequested }
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger on the shown label [text]. */
    fun touch(root: View, text: String) = touch(ScreenDriver.views(root).first { it is TextView && it.text.toString() == text })

    /** The screen the app started from [from], created and shown as the system would. */
    fun nextScreen(from: Activity): Activity {
        var next: Intent? = null
        waitUntil("a screen started from ${from.javaClass.simpleName}") {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: Shadows.shadowOf(from).nextStartedActivity
            next != null
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next!!.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, next).setup().get()
    }
}
