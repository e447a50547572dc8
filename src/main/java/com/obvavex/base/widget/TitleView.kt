/*
 * Lays out three TextViews in a FrameLayout by gravity: a "<" back label on the start side, the
 * title centred over the whole bar, and an action label on the end side that stays empty until
 * setRightClick gives it a check mark. Clicks on the two labels go to the lambdas held in
 * leftClick and rightClick; while leftClick is null, the back label finishes the activity found by
 * unwrapping the view's context.
 */
package com.obvavex.base.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Title bar: a back button on the left, the title in the middle (android:text) and an optional
 * action on the right. The back button finishes the hosting activity until setLeftClick replaces it.
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val leftView = TextView(context)
    private val titleText = TextView(context)
    private val rightView = TextView(context)
    private var leftClick: (() -> Unit)? = null
    private var rightClick: (() -> Unit)? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        val title = ta.getText(0)
        ta.recycle()
        val pad = (12 * resources.displayMetrics.density).toInt()
        leftView.text = "<"
        leftView.setTextColor(0xFFFFFFFF.toInt())
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        leftView.setPadding(pad, pad, pad, pad)
        leftView.setOnClickListener {
            // The field is read at click time, not when the listener is set, so setLeftClick takes
            // effect whenever it is called.
            val click = leftClick
            if (click != null) click() else findActivity()?.finish()
        }
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        titleText.text = title
        titleText.setTextColor(0xFFFFFFFF.toInt())
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        // Centred on the whole bar, not between the two labels, so a long title can run under
        // them.
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightView.setTextColor(0xFFFFFFFF.toInt())
        rightView.setPadding(pad, pad, pad, pad)
        rightView.setOnClickListener { rightClick?.invoke() }
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        // At least 48dp tall, e.g. 144px at density 3.
        minimumHeight = (48 * resources.displayMetrics.density).toInt()
    }

    fun setTitle(title: String?) {
        titleText.text = title
    }

    fun setLeftClick(click: () -> Unit) {
        leftClick = click
    }

    fun setRightClick(click: () -> Unit) {
        rightClick = click
        // Until this runs the right label has no text, so only its padding takes up space.
        rightView.text = "\u2713"
    }

    /**
     * Walks down the chain of ContextWrapper base contexts until it meets an Activity; if the
     * chain ends first it returns null and the back label does nothing.
     */
    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
