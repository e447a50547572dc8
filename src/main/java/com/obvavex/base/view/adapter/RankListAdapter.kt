package com.obvavex.base.view.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.model.HomeTabListBean

/** Inner list of a rank section; its rows bind like the section rows. */
class RankListAdapter(
    sectionAdapter: HomeSectionAdapter,
    section: HomeTabListBean,
    context: Context?,
    recyclerView: RecyclerView,
    layoutResId: Int
) : HomeListAdapter(sectionAdapter, section, context, recyclerView, layoutResId)
