/*
 * Clips the image to an 8dp rounded rectangle through the view's outline and crops it to fill the
 * view.
 */
package com.obvavex.base.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView with rounded corners (clipped to an 8dp rounded outline).
 */
class RcImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    init {
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is read from the view's current size, so the corners follow the size
                // it gets at layout.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline only shapes the shadow and the picture itself is not clipped.
        clipToOutline = true
        scaleType = ScaleType.CENTER_CROP
    }
}
