package com.obvavex.base.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils

/** Spacing between the items of a horizontal section row. */
open class HomeListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = AppUtils.dp2px(8f)
    }
}
