package com.torvolia.debug.contract.integratecheck

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

/** The network integration check page, with its debug-mode switch. */
interface IntegrateCheckContract {
    interface View : IBaseView {
        fun showFoldList(foldListDataList: List<FoldListData>)

        /** Sets the debug-mode switch. */
        fun setDebuggerMode(debuggerMode: Boolean)

        /** Opens the debugger page of a network. */
        fun showFoldItem(item: FoldItem?)

        fun showOpenDebugModeFailed(errorMsg: String)

        fun showToast(msg: String?)

        fun showTipDialog(openDebugMode: Boolean)

        /** Shows or hides the way into the networks' debugger pages; the page shows it always. */
        fun setEntryVisible(visible: Boolean) {
        }
    }

    interface Model : IBaseModel {
        fun getIntegrateResult(callback: (List<FoldListData>) -> Unit)
    }

    interface Presenter : IBasePresenter {
        /** Called when the page is ready; this presenter loads on demand and needs nothing here. */
        fun start() {
        }

        fun setDebuggerEnabled(enabled: Boolean)

        fun closeDebugger()

        fun isDebuggerEnabled(): Boolean

        fun loadFoldList()

        fun openAdSourceDebugger(item: FoldItem?, checked: Boolean)

        fun openDebuggerMode(enabled: Boolean)
    }
}
