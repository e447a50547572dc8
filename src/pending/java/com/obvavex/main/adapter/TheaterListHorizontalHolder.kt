/*
 * Binds a TrendCategory section as a tappable title tag above a horizontally scrolling list of its
 * listCompilation items. Tapping the tag opens HomeSecondActivity with the section id and title.
 * Each bind creates a horizontal LinearLayoutManager and a new CompilationHorizontalAdapter, using
 * the host activity from the parent TheaterAdapter.
 */
package com.obvavex.main.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvavex.base.view.activity.HomeSecondActivity

import com.obvavex.base.view.layout.CustomRecyclerView
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.base.view.recyclerview.holder.MultiItemHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory

import theater.TheaterAdapter

class TheaterListHorizontalHolder(adapter: TheaterAdapter) :
    MultiItemHolder<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {
    override fun convert(holder: BaseViewHolder?, item: TrendCategory?, position: Int, isRefresh: Boolean) {
        if (holder == null||item==null)
            return
        val listCompilation = item.listCompilation
        // The click listener and title are set before the empty check, so a section with no
        // compilations still gets a working tag.
        holder.getView<View>(R.id.tvTag).setOnClickListener {
            // The host activity is looked up at click time, and the !! throws if it is null then.
            HomeSecondActivity.start(adapter.getHostActivity()?.asContext()!!,item.sectionId,item.title)
        }
        holder.getView<TextView>(R.id.tvTag).text=item.title
        // An empty list binds no items, so items left from a reused row are cleared.
        if (listCompilation.isNullOrEmpty()) {
            holder.getView<CustomRecyclerView>(R.id.rcHorizontal).adapter = null
            return
        }
        val activity=adapter.getHostActivity()?:return
        val rcHorizontal = holder.getView<CustomRecyclerView>(R.id.rcHorizontal)

        val manager = LinearLayoutManager(activity)
        manager.orientation=LinearLayoutManager.HORIZONTAL
        rcHorizontal.layoutManager = manager
        val verticalAdapter = CompilationHorizontalAdapter(
            rcHorizontal,
            activity,
            R.layout.home_shouye_list_item_not_constraint
        )
        rcHorizontal.adapter=verticalAdapter
        verticalAdapter.setItems(item.listCompilation)
    }
}
