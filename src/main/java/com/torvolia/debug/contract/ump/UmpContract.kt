/*
 * Declares the consent status pages: the model delivers the main lists through a callback and
 * builds the vendor lists for a clicked item, and the presenter passes both to the view.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

/** The UMP / TCF consent status pages. */
interface UmpContract {
    interface View : IBaseView {
        fun showFoldListData(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        fun getFoldListDataList(callback: (List<FoldListData>) -> Unit)

        /**
         * Synchronous, unlike getFoldListDataList.
         */
        fun getVendorFoldList(foldItem: FoldItem?): List<FoldListData>
    }

    interface Presenter : IBasePresenter {
        fun loadData()

        fun onItemClicked(foldItem: FoldItem?)
    }
}
