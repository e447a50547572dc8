/*
 * Binds each Compilation to a vertical list row with cover, formatted view count, title,
 * introduction and an episode line. The episode line fills a localized format string with
 * uploadOfEpisodes. Clicking a row sends a tracking event with the compilation id and then opens
 * play details by fakeId, the same steps the horizontal adapter takes. Unlike that adapter, this
 * one accepts a nullable RecyclerView.
 */
package com.obvavex.main.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvavex.base.view.activity.PlayDetailsActivity

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.collection.NewActionModel
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.Compilation

import tracker.ActionTracker

import recycler.RecyclerListAdapter

import resource.ResourceProvider

class CompilationVerticalAdapter(
    recyclerView: RecyclerView?,
    private val activity: BaseActivity,
    layoutResId: Int
) : RecyclerListAdapter<Compilation, BaseViewHolder>(recyclerView, layoutResId, null) {
    override fun bindCompilation(holder: BaseViewHolder?, item: Compilation?, position: Int, isRefresh: Boolean) {
        // Nothing is bound when the holder or item is null.
        if (holder == null || item == null)
            return
        val ivCover = holder.getView<ImageView>(R.id.ivCover)
        // The cover view is tagged with its adapter position before the image load starts.
        ivCover.tag = position
        val coverImgUrl = item.coverImgUrl
        ResourceProvider.loadImage(coverImgUrl, ivCover)
        holder.setText(R.id.tvEpisode, MiscUtils.formatCount(item.views).toString())
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvIntroduce, item.introduce)
        holder.setText(
            R.id.tvEPwhich,
            java.lang.String.format(
                ResourceProvider.getString(com.obvavex.base.R.string.find_playing_episode3),
                item.uploadOfEpisodes
            )
        )
        // The listener is replaced on every bind, so a reused row opens its current item.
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
