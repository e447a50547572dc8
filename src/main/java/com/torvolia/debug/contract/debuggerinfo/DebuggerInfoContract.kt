/*
 * Declares the debugger-format page's view, model and presenter: the presenter takes a network
 * status, the model turns it into fold lists, and the view shows them.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

/** The page listing the ad formats a network can be tested with. */
interface DebuggerInfoContract {
    interface View : IBaseView {
        fun showFoldLists(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        /**
         * The status may be null, and the lists come back through the callback.
         */
        fun loadFoldLists(status: MediatedInfo.NetworkStatus?, callback: (List<FoldListData>) -> Unit)
    }

    interface Presenter : IBasePresenter {
        fun loadStatus(status: MediatedInfo.NetworkStatus?)
    }
}
