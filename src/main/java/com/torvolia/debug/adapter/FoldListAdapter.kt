/*
 * Feeds a list of FoldListData into a ListView, one FoldListView per row. getView builds a
 * FoldListView only when no recycled view is passed in, keeps it in a holder stored as the view's
 * tag, and on every call rebinds the row with that position's data through
 * setFoldListDataAndInitView. Taps and long presses inside any row go to the one listener set
 * through setItemClickListener. Rows read that field at event time, so it can be replaced or
 * cleared after rows exist.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.listener.FoldItemViewClickListener

internal class FoldListAdapter(val context: Context): BaseAdapter() {

    /**
     * Assigning new data does not refresh the list by itself; notifyDataSetChanged must follow.
     */
    var data: List<FoldListData> = emptyList()
    private var itemClickListener: FoldItemViewClickListener? = null

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): FoldListData {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        DebugLog.debug(
            FoldListAdapter::class.java.simpleName,
            "getView() >>> position: " + position + ", convertView: " + convertView
        )
        val holder: BasicItemViewHolder?
        val view: View
        if (convertView == null) {
            val foldListView = FoldListView(context)
            view = foldListView
            foldListView.setOnItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(
                    convertView: View?,
                    item: FoldItem?
                ) {
                    itemClickListener?.onItemClick(convertView, item)
                }

                override fun onItemLongClick(
                    convertView: View?,
                    item: FoldItem?
                ): Boolean {
                    // With no listener set, the long press is reported as not handled.
                    return itemClickListener?.onItemLongClick(convertView, item) ?: false
                }
            })
            holder = BasicItemViewHolder().also {
                it.listView = foldListView
            }
            view.tag = holder
        } else {
            view = convertView
            // A recycled view that lacks this holder tag gives null here, so the row is returned
            // without being rebound.
            holder = convertView.tag as? BasicItemViewHolder
        }
        val foldListData = getItem(position)
        holder?.listView?.setFoldListDataAndInitView(foldListData)
        return view
    }

    fun setItemClickListener(listener: FoldItemViewClickListener?) {
        this.itemClickListener = listener
    }

    inner class BasicItemViewHolder {
        var listView: FoldListView? = null
    }
}
