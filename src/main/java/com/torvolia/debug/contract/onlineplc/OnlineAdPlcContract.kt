/*
 * Declares the contract between the online placement debug screens. A model fetches placement
 * lists and debug info through success and error callbacks, presenters drive loading and an
 * ad-load lifecycle, and views render FoldListData. Three narrower presenter interfaces extend the
 * shared Presenter: one for the placement list, one for a single placement's debug page and one
 * for ad-source debugging. Two view interfaces extend View for the last two screens. A class that
 * implements all three presenter interfaces still exposes only one set of the shared lifecycle
 * methods.
 */
package com.torvolia.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.base.IBaseModel
import com.torvolia.debug.contract.base.IBasePresenter
import com.torvolia.debug.contract.base.IBaseView
import org.json.JSONObject

interface OnlineAdPlcContract {

    /**
     * Model
     */
    interface Model : IBaseModel {
        /**
         * Results come back asynchronously: the list through callback and failures as a
         * DebuggerError.Error through errorCallback.
         */
        fun loadPlcList(
            context: Context,
            callback: (List<FoldListData>) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )

        /**
         * buildPlcParams
         */
        fun buildPlcParams(plcData: OnlinePlcInfo.PlcData?): Map<String, Any>?

        fun loadPlcDebugInfo(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            callback: (FoldListData) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )

        /**
         * This variant works from an already-fetched JSONObject and yields a list, while
         * loadPlcDebugInfo yields a single FoldListData.
         */
        fun loadPlcDebugInfoWithJson(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            jsonResponse: JSONObject,
            callback: (List<FoldListData>) -> Unit,
            errorCallback: (DebuggerError.Error) -> Unit
        )
    }

    /**
     * Presenter
     */
    interface Presenter : IBasePresenter {

        fun start()

        /**
         * The Context is nullable here, but the model's loadPlcList requires a non-null one, so an
         * implementation must resolve null before calling the model.
         */
        fun loadPlcList(context: Context?)

        /**
         * Load Ad
         */
        fun loadAd(loadAdBean: LoadAdBean)

        /**
         * 检查当前广告源是否有效
         */
        fun isAdSourceValid(adSourceId: String): Boolean

        /**
         * isRunning
         */
        fun isRunning(): Boolean

        /**
         * Pause
         */
        fun pause()

        /**
         * Resume
         */
        fun resume()

        /**
         * Stop
         */
        fun stop()
    }

    /**
     * Each specialised presenter adds only its open or click entry points; loading and
     * pause/resume/stop come from the shared Presenter.
     */
    interface IDebugPlcListPresenter : Presenter {
        /**
         * 打开 Plc 列表页面
         */
        fun openPlcList(context: Context)
    }

    interface IDebugPlcPresenter : Presenter {

        /**
         * plcViewData may be null, so implementations decide what opening the page means without a
         * selected placement.
         */
        fun openPlcDebug(context: Context, plcViewData: OnlinePlcInfo.PlcViewData?)

        /**
         * onItemClick
         */
        fun onPlcItemClick(context: Context, itemView: android.view.View?, item: FoldItem?, foldListData: FoldListData)

        /**
         * onPlcDataChanged
         */
        fun onPlcDataChanged(
            context: Context,
            plcData: OnlinePlcInfo.PlcData,
            selectedPlcLevel: Int,
            selectedGroupCount: Int
        )
    }

    interface IDebugAdSourcePresenter : Presenter {
        /**
         * 打开 广告源调试
         */
        fun openAdSourceDebug(activity: Activity?, item: FoldItem?)
    }

    /**
     * View
     */
    interface View : IBaseView {

        /**
         * showFoldList
         */
        fun showFoldList(foldList: List<FoldListData>)

        /**
         * showError
         */
        fun showError(error: DebuggerError.Error?)

        /**
         * The default body is empty, so a view that does not override it drops messages silently.
         */
        fun showMessage(msg: String) {}
    }

    /**
     * AdSourceDebug View
     */
    interface AdSourceDebugView: View {
        /**
         * A null LoadAdBean is allowed, so the view has to handle the no-ad state itself.
         */
        fun showLoadAd(loadAdBean: LoadAdBean?)

        /**
         * showAdSourceFold
         */
        fun showAdSourceFold(foldListData: FoldListData?)
    }

    /**
     * PlcDebug View
     */
    interface PlcDebugView : View {

        /**
         * Show Plc Fold
         */
        fun showPlcFold(foldListData: FoldListData?)

        /**
         * clearPlcView
         */
        fun clearPlcView()

        /**
         * showAdSources
         */
        fun showAdSources(adSources: List<OnlinePlcInfo.AdSourceData?>?)

        /**
         * Like showPlcFold, it takes a nullable FoldListData, so the view must cope with a missing
         * detail block.
         */
        fun showPlcDetail(foldListData: FoldListData?)

    }
}
