/*
 * Binds a TrendCategory section row that shows its title as a tag and its recommended compilations
 * in a nested vertical list. Each bind builds a new LinearLayoutManager and a new
 * CompilationVerticalAdapter for the row's RecyclerView, then hands it the section's
 * recommendCompilation list. The host activity comes from the parent TheaterAdapter; if it is
 * missing, the row keeps what it showed before.
 */
package com.obvavex.main.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.base.view.recyclerview.holder.MultiItemHolder
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory

import theater.TheaterAdapter

class TheaterListHolder(adapter: TheaterAdapter) :
    MultiItemHolder<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {
    override fun convert(holder: BaseViewHolder?, item: TrendCategory?, position: Int, isRefresh: Boolean) {
        if (holder == null||item==null)
            return
        val recommendCompilation = item.recommendCompilation
        // A section with no recommended compilations clears the tag and list that a reused row
        // showed before.
        if (recommendCompilation.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tvTag).visibility = View.GONE
            holder.getView<RecyclerView>(R.id.rcVertical).adapter = null
            return
        }
        val activity=adapter.getHostActivity()?:return
        val rcVertical = holder.getView<RecyclerView>(R.id.rcVertical)
        val tvTag = holder.getView<TextView>(R.id.tvTag)
        // An empty title hides the tag rather than showing a blank label.
        if (item.title.isNotEmpty()) {
            tvTag.text = item.title
            tvTag.visibility = View.VISIBLE
        } else
            tvTag.visibility = View.GONE
        // A fresh layout manager and adapter on each bind mean the nested list never shares state
        // with a row bound earlier.
        rcVertical.layoutManager = LinearLayoutManager(activity)
        val verticalAdapter = CompilationVerticalAdapter(
            rcVertical,
            activity,
            R.layout.home_shouye_list_item_vertical_not_constraint
        )
        rcVertical.adapter=verticalAdapter
        verticalAdapter.setItems(item.recommendCompilation)
    }
}
