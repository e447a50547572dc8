/*
 * Gives every grid cell the same 4dp margin on all four sides, so two neighbouring cells end up
 * 8dp apart; the section it holds plays no part in the offsets.
 */
package com.obvavex.base.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import com.obvavex.base.model.HomeTabListBean

/** Spacing around the cells of a grid section. */
class GridItemDecoration(val section: HomeTabListBean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = AppUtils.dp2px(4f)
        outRect.set(gap, gap, gap, gap)
    }
}
