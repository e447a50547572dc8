/*
 * Extension helpers for the debug UI: text styling, visibility toggles, and solid-colour
 * GradientDrawable backgrounds. Radius arguments are taken in dp and converted through dpToPxFloat
 * before they are applied.
 */
@file:JvmName("DebugViewUtilKt")

package com.torvolia.debug.util

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * 设置TextView文本样式
 */
internal fun TextView.setTextStyle(size: Float = 15f, color: Int = Color.parseColor("#666666"), bold: Boolean = false) {
    // The size is in sp, so it follows the user's font scale. The default is 15.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    setTextColor(color)
    // This only ever sets bold. Passing false leaves the current typeface as it is rather than
    // resetting it.
    if (bold) setTypeface(null, Typeface.BOLD)
}

/**
 * 显示View
 */
internal fun View.showView() {
    this.visibility = View.VISIBLE
}

/**
 * 隐藏View
 */
internal fun View.hideView() {
    // GONE removes the view from layout, whereas INVISIBLE would keep its space.
    this.visibility = View.GONE
}

/**
 * 设置View圆角背景
 */
internal fun View.setRoundBackground(color: Int, radius: Float, shape: Int = GradientDrawable.RECTANGLE) {
    val drawable = GradientDrawable()
    drawable.shape = shape
    drawable.setColor(color)
    drawable.cornerRadius = radius.dpToPxFloat()
    // Each call builds a new drawable, which replaces any earlier background.
    background = drawable
}

/**
 * 设置View四角各自圆角的背景
 */
internal fun View.setCornerRadiiBackground(color: Int,
                                           topLeftRadius: Float,
                                           topRightRadius: Float,
                                           bottomLeftRadius: Float,
                                           bottomRightRadius: Float,
                                           shape: Int = GradientDrawable.RECTANGLE) {
    val drawable = GradientDrawable()
    drawable.shape = shape
    drawable.setColor(color)
    // cornerRadii takes four x/y pairs clockwise: top-left, top-right, bottom-right, bottom-left.
    // Each radius is therefore repeated twice, and bottom-right comes before bottom-left even
    // though the parameters list them the other way round.
    drawable.cornerRadii = floatArrayOf(
        topLeftRadius.dpToPxFloat(),
        topLeftRadius.dpToPxFloat(),
        topRightRadius.dpToPxFloat(),
        topRightRadius.dpToPxFloat(),
        bottomRightRadius.dpToPxFloat(),
        bottomRightRadius.dpToPxFloat(),
        bottomLeftRadius.dpToPxFloat(),
        bottomLeftRadius.dpToPxFloat()
    )
    background = drawable
}
