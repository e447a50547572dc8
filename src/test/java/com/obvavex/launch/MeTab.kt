package com.obvavex.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.obvavex.base.R
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The steps the Me tab's tests share: start the app to its main screen, open the Me tab, follow what a tap starts. */
object MeTab {
    /** Starts the app from its launcher against the local backend, up to the main screen. */
    fun launch(): MainActivity {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity
    }

    /** Starts the app and taps the Me tab. */
    fun open(): MainActivity {
        val main = launch()
        main.findViewById<View>(R.id.flMine).performClick()
        settle { main.findViewById<View>(R.id.kvSet)?.isShown == true }
        return main
    }

    /** Runs the main looper, and real time for the network threads, until [done] holds. */
    fun settle(timeoutMs: Long = 15_000, seen: () -> Any? = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms ${seen()}")
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    /** Lets [ms] of the app's clock pass (timers, countdowns). */
    fun idle(ms: Long) = Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The live screen of this class (a language switch recreates every screen). */
    fun <T : Activity> current(cls: Class<T>): T =
        cls.cast(ActivityUtils.getActivityList().first { cls.isInstance(it) && !it.isFinishing && !it.isDestroyed })

    /** The screen the last tap started, created and shown as the system would. */
    fun <T : Activity> started(cls: Class<T>): T {
        var next: Intent? = null
        settle { next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next?.component?.className == cls.name }
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** A tap on the shown text [text] under [root], received by the view that handles it (the text or a row holding it). */
    fun tap(root: View, text: String) {
        fun find(v: View): TextView? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(root) ?: throw AssertionError("\"$text\" not shown in ${texts(root)}")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** The text of the last toast, shown as plain text or in the app's own toast view. */
    fun toast(): String? {
        idle(100)
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.let { texts(it).firstOrNull() ?: (it as? TextView)?.text?.toString() } ?: ShadowToast.getTextOfLatestToast()
    }

    /** The texts shown under [root]. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return out
    }
}
