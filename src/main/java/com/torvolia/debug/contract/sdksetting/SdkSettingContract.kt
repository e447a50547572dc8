/*
 * Declares the settings page's view, model and presenter; the presenter loads the settings and
 * hands the model's lists to the view.
 */
package com.torvolia.debug.contract.sdksetting

import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

/** The SDK settings page: privacy and permission settings. */
interface SdkSettingContract {
    interface View : IBaseView {
        fun showFoldListData(foldListDataList: List<FoldListData>)
    }

    interface Model : IBaseModel {
        /**
         * Returns the lists directly, with no callback.
         */
        fun getFoldListData(): List<FoldListData>
    }

    interface Presenter : IBasePresenter {
        fun loadSettings()
    }
}
