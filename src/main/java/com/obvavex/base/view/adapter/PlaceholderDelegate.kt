package com.obvavex.base.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import com.obvavex.base.model.HomeTabListBean

/** Home section row for the types the list does not draw: an empty row with no height. */
open class PlaceholderDelegate : OnMultiItemAdapterListener<HomeTabListBean, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: HomeTabListBean?) {}
}
