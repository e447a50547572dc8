package com.torvolia.debug.contract.basicinfo

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

/** The basic info page: app, device and SDK facts. */
interface BasicInfoContract {
    interface View : IBaseView {
        fun updateView(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        /** Returns what is known now; updateCallback gets the lists again once more is known. */
        fun getPages(updateCallback: (List<FoldListData>) -> Unit): List<FoldListData>
    }

    interface Presenter : IBasePresenter {
        fun loadData()
    }
}
