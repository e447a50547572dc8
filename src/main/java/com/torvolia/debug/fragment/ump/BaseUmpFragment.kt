package com.torvolia.debug.fragment.ump

import com.torvolia.debug.activity.UmpStatusActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.fragment.base.BaseFragment

/** A tab of the UMP status screen, showing the item it was opened with. */
abstract class BaseUmpFragment : BaseFragment() {

    private var foldItem: FoldItem? = null

    fun getFoldItem(): FoldItem? = foldItem

    /** Takes the item to show; a page already on screen is filled again from it. */
    fun updateItem(item: FoldItem) {
        foldItem = item
        if (view != null) {
            initPresenter()
        }
    }

    /** Opens another tab of the UMP status screen with the given item. */
    fun showPage(tab: Int, item: FoldItem) {
        (activity as? UmpStatusActivity)?.switchTab(tab, item)
    }

    /** Whether the tab handled the back key itself. */
    open fun handleBackPress(): Boolean {
        return false
    }
}
