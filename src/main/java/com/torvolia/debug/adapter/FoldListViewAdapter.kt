/*
 * Wraps a FoldListAdapter and attaches it to the given ListView during construction, with the
 * given data already set. The adapter is lazy, but the init block forces it, so every later call
 * uses the same instance. reset empties the data, drops the click listener and attaches the
 * adapter again.
 */
package com.torvolia.debug.adapter

import android.content.Context
import android.widget.ListView
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.view.listener.FoldItemViewClickListener

internal class FoldListViewAdapter(
    context: Context,
    listView: ListView?,
    foldListDataList: List<FoldListData>,
    ) {

        val dataList = foldListDataList
        val listView = listView
        private val adapterLazy = lazy { FoldListAdapter(context) }

        init {
            getAdapter().also {
                it.data = foldListDataList
                listView?.adapter = it
            }
        }

        private fun getAdapter(): FoldListAdapter {
            return adapterLazy.value
        }

        fun setItemClickListener(foldItemViewClickListener: FoldItemViewClickListener) {
            getAdapter().setItemClickListener(foldItemViewClickListener)
        }

        fun reset() {
            getAdapter().also {
                it.data = emptyList()
                it.setItemClickListener(null)
            }
            // Setting the adapter again makes the ListView rebuild its rows from the now empty
            // data.
            listView?.adapter = getAdapter()
        }

        fun notifyDataChanged() {
            getAdapter().notifyDataSetChanged()
        }
    }
