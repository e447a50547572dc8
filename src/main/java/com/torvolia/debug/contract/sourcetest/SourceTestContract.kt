/*
 * Declares the test-ad page: the presenter loads, checks and shows an ad and writes progress to
 * the view's log, while the model supplies a unit id and load parameters for each ad format.
 */
package com.torvolia.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView

/** The page that loads and shows a test ad of one network and format. */
interface SourceTestContract {
    interface View : IBaseView {
        fun setLoadAdBean(loadAdBean: LoadAdBean)

        fun appendLog(msg: String)
    }

    interface Model : IBaseModel {
        /**
         * Both model calls are keyed by format, so each format can carry its own unit and
         * parameters.
         */
        fun getUnitId(adFormat: AdFormat): String

        fun getParams(adFormat: AdFormat): Map<String, Any>
    }

    interface Presenter : IBasePresenter {
        fun isAdReady(): Boolean

        fun loadAd()

        fun showAd(context: Context?)

        fun destroy()

        /**
         * Builds the fold list that describes a network and format; either may be null.
         */
        fun createNetworkInfo(
            formatInfo: MediatedInfo.NetworkDebuggerInfo?,
            platformInfo: MediatedInfo.NetworkStatus?,
        ): FoldListData

        /**
         * Every argument is nullable.
         */
        fun loadAdWithView(
            activity: Activity?,
            adView: android.view.View?,
            adContainer: FrameLayout?,
            formatInfo: MediatedInfo.NetworkDebuggerInfo?,
            platformInfo: MediatedInfo.NetworkStatus?,
        )
    }
}
