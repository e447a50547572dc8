/*
 * Loads the placement list once through the model and posts either the fold list or the error to
 * the view on the main thread. It keeps no state, so start() does nothing.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.manager.DebugTaskManager

class OnlineAdPlcListPresenter(
    view: OnlineAdPlcContract.View,
    model: OnlineAdPlcContract.Model,
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcListPresenter {

    private val listView = view
    private val listModel = model

    override fun start() = Unit

    override fun openPlcList(context: Context) {
        listModel.loadPlcList(context, { folds ->
            DebugTaskManager.postToMain { listView.showFoldList(folds) }
        }, { error ->
            DebugTaskManager.postToMain { listView.showError(error) }
        })
    }
}
