package com.torvolia.debug.fragment.base

import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.bean.FoldItem

/** A tab of the online placement test, showing the item it was opened with. */
abstract class BaseOnlinePlcFragment : BaseFragment() {

    private var foldItem: FoldItem? = null

    fun getFoldItem(): FoldItem? = foldItem

    /** Takes the item to show; with refresh a tab already on screen is filled again. */
    fun updateItem(item: FoldItem, refresh: Boolean) {
        foldItem = item
        if (refresh && view != null) {
            initPresenter()
        }
    }

    /** Opens another tab of the online placement test with the given item. */
    fun handleItemClick(tab: Int, item: FoldItem?) {
        (activity as? OnlinePlacementActivity)?.switchTab(tab, item)
    }

    /** Whether the tab handled the back key itself. */
    open fun handleBackPress(): Boolean {
        return false
    }
}
