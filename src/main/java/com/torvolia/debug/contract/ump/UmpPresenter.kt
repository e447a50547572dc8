/*
 * Connects view and model: loadData shows the two summary sections once the model calls back, and
 * a click replaces them with that item's vendor sections, computed synchronously.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.bean.FoldItem

class UmpPresenter(
    private val view: UmpContract.View,
    private val umpModel: UmpContract.Model
) : UmpContract.Presenter {


    override fun loadData() {
        umpModel.getFoldListDataList { foldListData ->
            view.showFoldListData(foldListData)
        }
    }

    override fun onItemClicked(foldItem: FoldItem?) {
        view.showFoldListData(umpModel.getVendorFoldList(foldItem))
    }

}
