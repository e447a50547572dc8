/*
 * Loads the basic-info pages into the view twice: first with the lists getPages returns, then
 * again whenever the model's update callback delivers refreshed ones.
 */
package com.torvolia.debug.contract.basicinfo

import com.torvolia.debug.bean.FoldListData

class BasicInfoPresenter(private val view: BasicInfoContract.View, basicInfoModel: BasicInfoContract.Model):
    BasicInfoContract.Presenter {
    
    private val model = basicInfoModel

    override fun loadData() {
        val fetchListData: List<FoldListData> = model.getPages { list ->
            // Update when any Data was fetched
            view.updateView(list)
        }
        view.updateView(fetchListData)
    }
}
