package com.torvolia.debug.view.listener

import android.view.View
import com.torvolia.debug.bean.FoldItem

/** Clicks on the items of a fold list. Long clicks are not consumed unless a page says so. */
interface FoldItemViewClickListener {
    fun onItemClick(view: View?, item: FoldItem?)

    fun onItemLongClick(view: View?, item: FoldItem?): Boolean {
        return false
    }

    /** A click on the part of an item that opens or folds something of its own. */
    fun onFoldItemClick(view: View?, item: FoldItem?) {
    }
}
