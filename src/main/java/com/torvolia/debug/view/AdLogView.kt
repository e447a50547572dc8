/*
 * A TextView log panel with a rounded background that scrolls by drag, appends lines and keeps the
 * newest line in view. Its touch listener stops parent views from intercepting the gesture while
 * it is in progress, so the panel can scroll inside a scrolling container. clearLog resets both
 * the text and the scroll position.
 */
package com.torvolia.debug.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.torvolia.debug.R
import com.torvolia.debug.util.setRoundBackground

internal class AdLogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): TextView(context, attrs, defStyleAttr) {

    init {
        // ScrollingMovementMethod lets the text scroll by dragging instead of being clipped.
        movementMethod = ScrollingMovementMethod.getInstance()
        setOnTouchListener { v, event->
            handleTouchIntercept(v, event)
        }
        setRoundBackground(context.resources.getColor(R.color.torvolia_debug_EAEAEA), 6F)
    }

    private fun handleTouchIntercept(view: View, event: MotionEvent): Boolean {
        // Returning false in every case lets the TextView's own handling and the movement method
        // still receive the event. Only the parent's interception is changed.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 禁止父控件拦截事件
                view.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                // 禁止父控件拦截事件
                view.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
            MotionEvent.ACTION_UP -> {
                // 解除父控件拦截事件
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    fun appendLog(msg: String) {
        val stringBuffer = StringBuffer()
        stringBuffer.append(this.text.toString()).append(msg).append("\n")
        text = stringBuffer.toString()
        // offset is the full text height. For example, 30 lines × 40 px = 1200 against a height of
        // 800 scrolls to 400, which brings the last lines into view.
        val offset = lineCount * lineHeight
        if (offset > height) {
            scrollTo(0, offset - height)
        }
    }

    fun clearLog() {
        // Scrolling back to the top first keeps the empty text from being shown at the old offset.
        scrollTo(0, 0)
        text = ""
    }
}
