/*
 * Makes a ListView take the full height of all its rows, so it can sit inside another scrolling
 * container.
 */
package com.torvolia.debug.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class NestedListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ListView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size that fits beside the mode bits of a MeasureSpec.
        // With AT_MOST, ListView measures every row and reports their total height.
        val customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec)
    }
}
