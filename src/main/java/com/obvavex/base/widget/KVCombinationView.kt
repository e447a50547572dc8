/*
 * Builds a horizontal row of three TextViews in code: the key, read once from android:text in the
 * layout XML; the value, filled later through setValue; and an arrow that shows by default and is
 * hidden through setShowArrow.
 */
package com.obvavex.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A settings row: the key (android:text) on the left, a value and an optional arrow on the right.
 */
class KVCombinationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val keyText = TextView(context)
    private val valueText = TextView(context)
    private val arrowText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Only android:text is requested, so index 0 is that attribute; the TypedArray is recycled
        // right after the read.
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        keyText.text = ta.getText(0)
        ta.recycle()
        // 16dp of padding on every side, turned into pixels by the screen density, e.g. 40px at
        // density 2.5.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        keyText.setTextColor(0xFFFFFFFF.toInt())
        keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Zero width with weight 1 gives the key all the space the value and arrow leave, which
        // pushes them to the right edge.
        addView(keyText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        valueText.setTextColor(0xFF7B7B7B.toInt())
        addView(valueText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        arrowText.text = " >"
        arrowText.setTextColor(0xFF7B7B7B.toInt())
        addView(arrowText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setValue(value: String?) {
        valueText.text = value
    }

    /**
     * GONE rather than INVISIBLE, so a hidden arrow frees its width for the value.
     */
    fun setShowArrow(show: Boolean) {
        arrowText.visibility = if (show) VISIBLE else GONE
    }
}
