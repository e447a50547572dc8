package com.obvavex.launch

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ads.AdManager
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the app to its main screen, and finds the mediation stand-in's placeholder ads. */
object AdScreens {
    fun startMain(): MainActivity {
        LocalBackend.pointAppAt()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return AppSession.follow(splash, MainActivity::class.java.name, 30_000) as MainActivity
    }

    /** Waits for the ad positions from the backend (some slots have built-in defaults before them). */
    fun awaitAdPositions() = idleUntil("ad positions") { AdManager.intsPlay.enable }

    /** Runs the main looper (and real time, for the network threads) until [done] holds. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting: $what")
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The close control of a placeholder ad under [root], or null when none is there. */
    fun closeControl(root: View?): View? {
        if (root == null) return null
        if (root.contentDescription == "Close ad") return root
        if (root is ViewGroup) for (i in 0 until root.childCount) closeControl(root.getChildAt(i))?.let { return it }
        return null
    }

    /** The full-screen placeholder ad showing now, or null. */
    fun adDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && closeControl(it.window?.decorView) != null }
}
