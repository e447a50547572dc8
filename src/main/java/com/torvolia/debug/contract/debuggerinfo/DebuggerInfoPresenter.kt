/*
 * Forwards a network status to the model and passes the resulting fold lists straight to the view;
 * it keeps no state, and the view changes only when the model invokes the callback.
 */
package com.torvolia.debug.contract.debuggerinfo

import com.torvolia.debug.bean.MediatedInfo

class DebuggerInfoPresenter(
    private val view: DebuggerInfoContract.View,
    private val model: DebuggerInfoContract.Model
) : DebuggerInfoContract.Presenter {

    override fun loadStatus(status: MediatedInfo.NetworkStatus?) {
        model.loadFoldLists(status) { foldLists ->
            view.showFoldLists(foldLists)
        }
    }
}
