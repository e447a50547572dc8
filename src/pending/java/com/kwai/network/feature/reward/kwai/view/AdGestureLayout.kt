/*
 * Wraps child views in a frame that runs a gesture detector over every touch and, once a long
 * press is recognized, takes the rest of that gesture away from the children.
 * setDelegateGestureDetector builds the detector around a listener. dispatchTouchEvent feeds the
 * detector, onInterceptTouchEvent reads the long-press flag it sets, and onTouchEvent consumes
 * whatever reaches the layout itself.
 */
package com.kwai.network.feature.reward.kwai.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.kwai.network.core.GestureListener
import com.kwai.network.core.Logger2

class AdGestureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var gestureDetector: GestureDetector? = null
    /**
     * Set by the detector's long-press callback and cleared on each ACTION_DOWN, so it covers one
     * gesture at a time.
     */
    private var longPressed: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Log.d(TAG, "dispatchTouchEvent ev:" + ev?.getAction())
        // The detector is fed before normal dispatch, so gestures are detected even when a child
        // consumes the events.
        gestureDetector?.onTouchEvent(ev)
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            Logger2.logError(TAG, "dispatchTouchEvent error", e)
            // An exception from child dispatch is logged, and the event is reported as not
            // handled.
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.log(TAG, "onInterceptTouchEvent ev:" + ev?.getAction())

        if (gestureDetector == null) {
            return super.onInterceptTouchEvent(ev)
        }
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            Logger2.log(TAG, "requestDisallowInterceptTouchEvent");
            longPressed = false;
        }
        // Once this is true, intercepting makes children receive ACTION_CANCEL, and later events
        // of the gesture go to this layout's onTouchEvent.
        return (longPressed || super.onInterceptTouchEvent(ev))
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.log(TAG, "onTouchEvent ev:" + ev?.getAction())
        // Always consuming events, including ACTION_DOWN, keeps the layout in the event stream for
        // the whole gesture.
        return true
    }

    fun setDelegateGestureDetector(listener: GestureListener?) {
        // A null listener leaves any earlier detector in place.
        if (listener != null) {
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    Logger2.log(TAG, "onDoubleTap")

                    return listener.onDoubleTap(e)
                }

                override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    Logger2.log(TAG, "onFling")

                    return listener.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    Logger2.log(TAG, "onLongPress")
                    longPressed = true
                    return listener.onLongPress(e)
                }

                override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    Logger2.log(TAG, "onScroll")

                    return listener.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    Logger2.log(TAG, "onSingleTapConfirmed")

                    // The listener's return value is ignored, and the default result is returned
                    // instead.
                    listener.onSingleTapConfirmed(e)
                    return super.onSingleTapConfirmed(e)
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    Logger2.log(TAG, "onSingleTapUp")

                    return listener.onSingleTapUp(e)
                }
            })
        }
    }

    companion object {
        private const val TAG = "AdGestureLayout"
    }
}
