package com.obvavex.base.dialog

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/**
 * Shrinks pages as they move away from the centre, down to minScale one page away.
 */
open class ScalePageTransformer(private val minScale: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = max(minScale, 1f - abs(position) * (1f - minScale))
        page.scaleX = scale
        page.scaleY = scale
    }
}
