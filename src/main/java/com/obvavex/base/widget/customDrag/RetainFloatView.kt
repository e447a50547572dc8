/*
 * Holds one drag view and a limit rect in this layer's coordinates, and moves the view only by
 * changing its translation, never its layout position. setDragView installs a touch listener that
 * follows the finger by raw screen position once the touch slop is passed, and show places the
 * view at the rect's bottom end corner. Both go through moveTo, which clamps the translation so
 * that the view's laid-out bounds plus translation stay inside the rect.
 */
package com.obvavex.base.widget.customDrag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A full-screen layer holding one floating entrance that the user can drag inside a limit rect.
 * Touches outside the entrance pass through to the screen below.
 */
class RetainFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Null or empty means moves are not clamped.
     */
    private var limitRect: Rect? = null
    private var dragView: View? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setLimitRect(rect: Rect) {
        limitRect = rect
    }

    /** Makes [view] draggable; a touch that does not move is passed on as a click. */
    @SuppressLint("ClickableViewAccessibility")
    fun setDragView(view: View, draggable: Boolean) {
        dragView = view
        if (!draggable) {
            view.setOnTouchListener(null)
            return
        }
        view.setOnTouchListener(object : OnTouchListener {
            private var downX = 0f
            private var downY = 0f
            private var startTx = 0f
            private var startTy = 0f
            private var dragging = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX; downY = event.rawY
                        // Raw coordinates are screen-based, so they do not shift as the view moves
                        // under the finger.
                        startTx = v.translationX; startTy = v.translationY
                        dragging = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downX
                        val dy = event.rawY - downY
                        // Once the slop is passed the drag stays on until the next down, even if
                        // the finger comes back to where it started.
                        if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) dragging = true
                        // The offset is added to the translation at the down, e.g. a start of 0
                        // and a 30px move to the right give translationX 30 before clamping.
                        if (dragging) moveTo(v, startTx + dx, startTy + dy)
                    }
                    // Only an up without a drag counts as a click; a cancel gives neither a click
                    // nor any reset.
                    MotionEvent.ACTION_UP -> if (!dragging) v.performClick()
                }
                // Consuming every event keeps the move and up events coming to this listener.
                return true
            }
        })
    }

    /** Puts the entrance at the bottom end of the limit rect and shows it. */
    fun show(animate: Boolean) {
        val view = dragView
        if (view != null) {
            val rect = limitRect
            if (rect != null) {
                // The translation that lines the view's right and bottom edges up with the rect's,
                // e.g. rect.right 1000, left 0 and width 150 give 850.
                moveTo(view, (rect.right - view.left - view.width).toFloat(), (rect.bottom - view.top - view.height).toFloat())
            }
            view.visibility = VISIBLE
            if (animate) {
                view.alpha = 0f
                view.animate().alpha(1f).setDuration(200).start()
            }
        }
        visibility = VISIBLE
    }

    private fun moveTo(v: View, tx: Float, ty: Float) {
        var x = tx
        var y = ty
        val rect = limitRect
        if (rect != null && !rect.isEmpty) {
            // maxOf keeps the upper bound from dropping below the lower when the view is wider
            // than the rect; the view then sticks to the rect's left edge, and the same holds for
            // height and the top edge below.
            x = x.coerceIn((rect.left - v.left).toFloat(), maxOf((rect.left - v.left).toFloat(), (rect.right - v.left - v.width).toFloat()))
            y = y.coerceIn((rect.top - v.top).toFloat(), maxOf((rect.top - v.top).toFloat(), (rect.bottom - v.top - v.height).toFloat()))
        }
        v.translationX = x
        v.translationY = y
    }
}
