package com.obvavex.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that pages vertically: pages slide in from below, and touches are read with X and
 * Y swapped so that vertical swipes turn the pages.
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /** Last state the play screen reported for its ad page (overlay shown, page may be left). */
    var adOverlayShown = false
        private set
    var adPageScrollable = true
        private set

    /** While false, touches do not turn the pages (the find feed locks them during an ad countdown). */
    private var scrollEnabled = true

    init {
        setPageTransformer(true) { page: View, position: Float ->
            if (position < -1 || position > 1) {
                page.alpha = 0f
            } else {
                page.alpha = 1f
                page.translationX = page.width * -position
                page.translationY = page.height * position
            }
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        if (width > 0 && height > 0) {
            ev.setLocation(ev.y / height * width, ev.x / width * height)
        }
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) return false
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) return false
        return super.onTouchEvent(swapXY(ev))
    }

    fun enableScroll() {
        scrollEnabled = true
    }

    fun disableScroll() {
        scrollEnabled = false
    }

    fun updateAdOverlay(shown: Boolean, scrollable: Boolean) {
        adOverlayShown = shown
        adPageScrollable = scrollable
    }

    /** Ends a programmatic (fake) drag, if one runs. */
    fun stopAutoScroll() {
        if (isFakeDragging) endFakeDrag()
    }

    /** Ends a fake drag and lets touches turn the pages again (the play screen's ad countdown ends with it). */
    fun cancelScroll() {
        stopAutoScroll()
        enableScroll()
    }
}
