/*
 * Binds each Compilation in a list to a row showing its cover image, formatted view count and
 * title. A click on a row goes through openCompilation, which first sends a tracking event keyed
 * by the compilation id and then opens the play details page with the compilation's fakeId. The
 * host activity passed in at construction is captured by each click listener and used to start
 * that page.
 */
package com.obvavex.main.adapter

import android.view.View
import android.widget.ImageView

import com.obvavex.base.view.activity.PlayDetailsActivity

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.collection.NewActionModel
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.layout.CustomRecyclerView
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.Compilation

import tracker.ActionTracker

import recycler.RecyclerListAdapter

import resource.ResourceProvider

class CompilationHorizontalAdapter(
    recyclerView: CustomRecyclerView,
    private val activity: BaseActivity,
    layoutResId: Int
) : RecyclerListAdapter<Compilation, BaseViewHolder>(recyclerView, layoutResId, null) {
    override fun bindCompilation(holder: BaseViewHolder?, item: Compilation?, position: Int, isRefresh: Boolean) {
        // A null holder or item leaves the row unbound, keeping whatever it showed before.
        if (holder == null || item == null)
            return
        val ivCover = holder.getView<ImageView>(R.id.ivCover)
        val coverImgUrl = item.coverImgUrl
        ResourceProvider.loadImage(coverImgUrl, ivCover)
        // The tvEpisode field shows the view count as formatted by MiscUtils, not an episode
        // number.
        holder.setText(R.id.tvEpisode, MiscUtils.formatCount(item.views).toString())
        holder.setText(R.id.tvTitle, item.title)
        // The listener is replaced on every bind, so a reused row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            openCompilation(item, activity, it)
        }
    }
    // Reports the click, then opens the play details page
    private fun openCompilation(item: Compilation, activity: BaseActivity, view: View) {
        ActionTracker.track(
            NewActionModel(
                pageEventCode = "compilations",
                moudleEventCode = "109",
                moudleNo = item.id.toString()
            )
        )
        PlayDetailsActivity.start(
            activity,
            item.fakeId,
            from = 0
        )
    }
}
