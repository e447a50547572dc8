/*
 * Passes the model's fold sections straight to the view on each loadSettings call, with no
 * caching.
 */
package com.torvolia.debug.contract.sdksetting

class SdkSettingPresenter(
    private val view: SdkSettingContract.View,
    private val model: SdkSettingContract.Model,
) : SdkSettingContract.Presenter {

    override fun loadSettings() {
        view.showFoldListData(model.getFoldListData())
    }
}
