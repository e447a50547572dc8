/*
 * Binds the entries of one home section into its inner RecyclerView: setItems hands the list to
 * the base adapter, which calls convert for each row to load the cover, set the title and wire the
 * click that opens the play screen. The section and the outer section adapter are kept as fields,
 * but convert does not use them.
 */
package com.obvavex.base.view.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.glide.util.GlideUtil
import com.obvavex.base.R
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.ContentList
import com.obvavex.base.model.HomeTabListBean
import com.obvavex.base.view.activity.PlayDetailsActivity

/**
 * Inner list of a home section (the horizontal row): each item shows its cover and title and opens
 * the drama's play screen.
 */
open class HomeListAdapter(
    val sectionAdapter: HomeSectionAdapter,
    val section: HomeTabListBean,
    private val context: Context?,
    recyclerView: RecyclerView,
    layoutResId: Int
) : BaseRecyclerAdapter<ContentList, BaseViewHolder>(recyclerView, layoutResId, null) {

    fun setItems(items: List<ContentList>?) = setData(items)

    override fun convert(holder: BaseViewHolder?, item: ContentList?, position: Int, isScrolling: Boolean) {
        // Rows without a holder or an item are left unbound.
        if (holder == null || item == null) return
        val cover = holder.getView<ImageView>(R.id.ivCover)
        GlideUtil.with(cover).load(item.coverImgUrl).into(cover)
        holder.setText(R.id.tvTitle, item.title)
        holder.itemView.setOnClickListener {
            // Without a context the click does nothing; the drama is opened by its fakeId with
            // from = 0.
            context?.let { PlayDetailsActivity.start(it, item.fakeId, from = 0) }
        }
    }
}
