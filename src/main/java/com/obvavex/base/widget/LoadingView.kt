/*
 * Draws a fixed 270-degree red arc in stroke style and makes it spin by rotating the whole view
 * with a view animation rather than by redrawing; stopAnimation clears that animation and leaves
 * the arc still.
 */
package com.obvavex.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * Loading indicator: a red arc that spins between startAnimation() and stopAnimation().
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = 0xFFFF4262.toInt()
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth
        // The oval is inset by the 4dp stroke width, so the stroke stays inside the view's bounds
        // instead of being clipped at the edges.
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, 0f, 270f, false, paint)
    }

    fun startAnimation() {
        // Pivot at the view's centre; one turn takes 800ms, repeats without end and runs at a
        // constant speed.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 800
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        startAnimation(rotate)
    }

    fun stopAnimation() {
        // Drops the rotation; a later startAnimation call builds a new one.
        clearAnimation()
    }
}
