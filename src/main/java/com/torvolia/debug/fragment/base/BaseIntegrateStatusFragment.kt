package com.torvolia.debug.fragment.base

import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.MediatedInfo

/** A page of the integration check screen, showing the network item it was opened with. */
abstract class BaseIntegrateStatusFragment : BaseFragment() {

    private var item: FoldItem? = null

    fun getTestInfo(): FoldItem? = item

    fun getNetworkStatus(): MediatedInfo.NetworkStatus? = item?.networkStatus

    fun getMediatedInfo(): MediatedInfo.NetworkDebuggerInfo? = item?.debuggerInfo

    /** Takes the item to show; with isNeedRefresh a page already on screen is filled again. */
    fun updateItem(foldItem: FoldItem, isNeedRefresh: Boolean) {
        item = foldItem
        if (isNeedRefresh && view != null) {
            initPresenter()
            initData()
        }
    }

    /** Opens another page of the integration check screen with the given item. */
    fun switchPage(page: Int, foldItem: FoldItem?) {
        (activity as? IntegrateStatusActivity)?.showPage(page, foldItem)
    }

    /** A page's action on an item: opening the given page with it. */
    fun handleAction(page: Int, foldItem: FoldItem?) {
        switchPage(page, foldItem)
    }

    /** Whether the page handled the back key itself. */
    open fun handleBackPressed(): Boolean {
        return false
    }
}
