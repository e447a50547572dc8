/*
 * A plain full-width divider line whose pixel height and color resource are constructor arguments.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.torvolia.debug.R
import com.torvolia.debug.util.dpToPx

class FoldDividerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
        heightPx: Int = 1f.dpToPx(),
        colorRes: Int = R.color.torvolia_debug_369E9E9E
) : View(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(context.resources.getColor(colorRes))
        // Set here so that a parent adding this view without params keeps the full width and the
        // given height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
    }
}
