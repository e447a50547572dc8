package com.torvolia.debug.util

import android.animation.ObjectAnimator
import android.view.View

/**
 * Animates a view's rotation through the given angles over duration ms; a null view is ignored.
 */
fun rotateView(view: View?, values: FloatArray, duration: Long = 500) {
    val view = view ?: return

    val rotate = ObjectAnimator.ofFloat(view, "rotation", *values)
    rotate.duration = duration
    rotate.start()
}
