package com.obvavex.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvavex.base.dialog.EpisodeSelectDialog
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSurfaceView
import java.time.Duration

/** Taps and swipes as a user would, on the screens the app starts; plays the device's part for a SurfaceView and for scrolling. */
object ScreenDriver {
    /** The screens started so far, oldest first, with the state the test keeps like a device. */
    private class Screen(val c: ActivityController<out Activity>) { var resumed = true; var stopped = false; var destroyed = false }
    private val screens = mutableListOf<Screen>()
    val activities get() = screens.map { it.c.get() }

    fun startMain(): MainActivity {
        LocalBackend.pointAppAt()
        start(Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        val end = System.currentTimeMillis() + 30_000
        while (top() !is MainActivity && System.currentTimeMillis() < end) run(200)
        run(2000)
        return top() as MainActivity
    }

    /** Starts an activity as the device does: the one in front pauses, the new one shows, the old one stops. */
    private fun start(intent: Intent) {
        val prev = screens.lastOrNull { !it.c.get().isFinishing }
        if (prev?.resumed == true) { prev.c.pause(); prev.resumed = false }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val screen = Screen(Robolectric.buildActivity(cls, intent).setup())
        screens += screen
        if (prev != null && !prev.stopped && !screen.c.get().isFinishing) { prev.c.stop(); prev.stopped = true }
    }

    /** Ends the screens that finished and brings the one below back to the front. */
    private fun settle() {
        // (the app's base activity reports itself destroyed once finishing, so the test keeps its own mark)
        for (s in screens.filter { it.c.get().isFinishing && !it.destroyed }) {
            if (s.resumed) s.c.pause()
            if (!s.stopped) s.c.stop()
            s.c.destroy()
            s.destroyed = true
        }
        val top = screens.lastOrNull { !it.c.get().isFinishing } ?: return
        if (top.stopped) { top.c.restart(); top.stopped = false }
        if (!top.resumed) { top.c.resume(); top.resumed = true }
    }

    /** Runs the main looper (by [step]) and real time for [ms], starting each activity the app asks for. */
    fun run(ms: Long, step: Long = 100): Activity {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            screens.filter { !it.destroyed }.forEach { surfaces(it.c.get().window.decorView); frame(it.c.get().window.decorView) }
            // each activity asked for starts before the finishing ones stop, as on a device
            generateSequence { Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .filter { it.component != null }.forEach { start(it) }
            settle()
            Thread.sleep(30)
        }
        return top()
    }

    /** Runs as [run] until [done] holds; fails after [ms]. */
    fun until(ms: Long, step: Long = 100, done: () -> Boolean): Activity {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not reached in $ms ms; top: ${top()}, shown: ${texts()}")
            run(50, step)
        }
        return top()
    }

    fun top(): Activity = activities.last { !it.isFinishing && !it.isDestroyed }

    fun views(root: View = top().window.decorView): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(root: View = top().window.decorView) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** Taps the shown view with this text, or its nearest clickable parent, once one shows (a busy machine binds late); fails after [ms]. */
    fun tap(text: String, root: View = top().window.decorView, ms: Long = 10_000) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            val v = views(root).filter { it is TextView && it.text.toString() == text }
                .firstNotNullOfOrNull { generateSequence(it) { p -> p.parent as? View }.firstOrNull { p -> p.isClickable } }
            if (v != null) return click(v)
            if (System.currentTimeMillis() > end) throw AssertionError("no \"$text\" with a clickable parent shown in ${texts(root)}")
            run(100)
        }
    }

    /** A tap: a disabled view takes none. */
    fun click(v: View) {
        if (v.isEnabled) v.performClick()
    }

    /** A swipe up over the middle of the screen, as a finger draws it: down, moves, up. */
    fun swipeUp(root: View = top().window.decorView) {
        val t = SystemClock.uptimeMillis()
        val x = root.width / 2f
        val y = { i: Int -> root.height * (0.8f - 0.07f * i) }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y(0), 0))
        for (i in 1..10) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x, y(i), 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y(10), 0))
    }

    /** The file the play screen's engine plays. */
    fun playing(a: IAAPlayDetailsActivity) = a.videoEngine!!.directUrl.orEmpty().substringAfterLast('/')

    /** Picks an episode in the list the play screen's Episodes button opens. */
    fun pickEpisode(a: IAAPlayDetailsActivity, number: String) {
        tap("Episodes", a.adContainerHolder!!.episodesText.parent as View)
        run(1000)
        tap(number, ShadowDialog.getShownDialogs().filterIsInstance<EpisodeSelectDialog>().last().window!!.decorView)
    }

    /** The device's drawing pass, as far as scrolling goes: each shown view moves its running scroll on (a pager settles on its page). */
    private fun frame(v: View) {
        if (!v.isShown) return
        v.computeScroll()
        if (v is ViewGroup) for (i in 0 until v.childCount) frame(v.getChildAt(i))
    }

    private val surfaces = HashSet<SurfaceView>()
    private val pending = LinkedHashSet<SurfaceView>()

    /**
     * The device's part for the app's SurfaceViews: a surface is created once the view sits in a
     * window and destroyed when it leaves it (also when it moves to another parent).
     */
    private fun surfaces(root: View) {
        fun walk(v: View) {
            if (v is SurfaceView && surfaces.add(v)) {
                val holder = (Shadows.shadowOf(v) as ShadowSurfaceView).fakeSurfaceHolder
                if (v.isAttachedToWindow) pending += v
                v.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) { pending += v }
                    override fun onViewDetachedFromWindow(view: View) {
                        if (!pending.remove(v)) holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) }
                    }
                })
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        for (v in pending.toList()) {
            pending -= v
            val holder = (Shadows.shadowOf(v) as ShadowSurfaceView).fakeSurfaceHolder
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        }
    }
}
