/*
 * Fires a callback once a view has been visibly exposed long enough. track stores a TrackInfo per
 * view and hooks layout and scroll listeners on that view's root window once. Any layout or scroll
 * under a hooked root rechecks all tracked views. A view whose visible area ratio stays at or
 * above its threshold keeps its start time. Once the elapsed time reaches minDuration, onExpose
 * fires once. Hiding the view or dropping below the ratio resets it, so it can fire again later.
 */
package com.obvavex.base.util

import android.graphics.Rect
import android.view.View
import app.callback.ActionCallback
import java.util.Collections
import java.util.WeakHashMap

object ViewExposureTracker {
    private data class TrackInfo(
        val view: View,
        val minRatio: Float,
        val minDuration: Long,
        val onExpose: ActionCallback<Unit>,
        var startTime: Long = 0L,
        var exposed: Boolean = false
    )

    /**
     * Holds strong references: a view stays here until untrack, or until a repeat track replaces
     * its entry.
     */
    private val trackedViews = mutableMapOf<View, TrackInfo>()
    private val hookedRoots: MutableSet<View> = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    private fun registerListeners(view: View) {
        // Each distinct root is hooked once, and later tracks under the same root reuse it.
        if (!hookedRoots.add(view.rootView)) return
        val observer = view.rootView.viewTreeObserver
        observer.addOnGlobalLayoutListener { onLayoutChanged() }
        observer.addOnScrollChangedListener { onScrollChanged() }
    }

    private fun onLayoutChanged() = checkExposure()

    private fun onScrollChanged() = checkExposure()

    // Fires onExpose once a view has stayed visible above its ratio for its minimum duration.
    private fun checkExposure() {
        val now = System.currentTimeMillis()
        trackedViews.values.forEach { info ->
            if (!info.view.isShown) {
                resetTrack(info)
                return@forEach
            }
            val ratio = visibleRatio(info.view)
            if (ratio >= info.minRatio) {
                if (info.startTime == 0L) info.startTime = now
                // Time is only checked on layout or scroll events, so onExpose fires on the first
                // event after minDuration has passed, not at the moment it passes.
                if (!info.exposed && now - info.startTime >= info.minDuration) {
                    info.exposed = true
                    info.onExpose.invoke()
                }
            } else {
                resetTrack(info)
            }
        }
    }

    private fun visibleRatio(view: View): Float {
        val rect = Rect()
        // A 100x200 view with a 100x100 visible part gives 0.5, which meets the default ratio.
        if (!view.getGlobalVisibleRect(rect)) return 0f
        val visibleArea = rect.width() * rect.height()
        val totalArea = view.width * view.height
        return if (totalArea > 0) visibleArea.toFloat() / totalArea else 0f
    }

    private fun resetTrack(info: TrackInfo) {
        info.startTime = 0L
        info.exposed = false
    }

    fun track(view: View, minRatio: Float = 0.5f, minDuration: Long = 1000L, onExpose: ActionCallback<Unit>) {
        // Tracking again replaces any old entry, which restarts its timer and clears its exposed
        // flag.
        untrack(view)
        trackedViews[view] = TrackInfo(view, minRatio, minDuration, onExpose)
        registerListeners(view)
    }

    fun untrack(view: View) {
        trackedViews.remove(view)
    }
}
