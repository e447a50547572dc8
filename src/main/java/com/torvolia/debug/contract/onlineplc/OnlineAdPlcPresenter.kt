/*
 * One facade presenter implements the list, placement-debug and ad-source-debug interfaces by
 * creating a sub-presenter for each on first use and forwarding calls to it. Each open* method
 * builds its sub-presenter once and hands it the same model and view, cast where needed to the
 * narrower view type. Lifecycle and loading calls go to the active presenter: the ad-source one
 * once it exists, otherwise the placement-debug one. The list presenter is never active. Calls
 * made before the matching open* method do nothing, and Boolean queries then return false.
 */
package com.torvolia.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import android.view.View
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdAdSourceDebugPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPlcDebugPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPlcListPresenter
import com.torvolia.debug.contract.onlineplc.presenter.OnlineAdPresenterTranslate
import com.torvolia.debug.manager.DebuggerAdHelper

class OnlineAdPlcPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : OnlineAdPlcContract.IDebugPlcPresenter,
    OnlineAdPlcContract.IDebugAdSourcePresenter,
    OnlineAdPlcContract.IDebugPlcListPresenter {

    private var listPresenter: OnlineAdPlcListPresenter? = null
    private var plcDebugPresenter: OnlineAdPlcDebugPresenter? = null
    private var adSourceDebugPresenter: OnlineAdAdSourceDebugPresenter? = null
    /**
     * The lazy block returns the DebuggerAdHelper object, shared by both debug sub-presenters.
     */
    private val debuggerAdHelper: DebuggerAdHelper by lazy { DebuggerAdHelper }

    /**
     * The fields are never cleared, so once openAdSourceDebug has run, the ad-source presenter
     * receives all forwarded calls for the rest of this object's life.
     */
    private fun getActivePresenter(): OnlineAdPlcContract.Presenter? {
        return adSourceDebugPresenter ?: plcDebugPresenter
    }

    override fun openPlcDebug(context: Context, plcViewData: OnlinePlcInfo.PlcViewData?) {
        // The cast throws ClassCastException on first use if the supplied view does not implement
        // PlcDebugView; openAdSourceDebug has the same requirement for AdSourceDebugView.
        if (plcDebugPresenter == null) {
            plcDebugPresenter =
                OnlineAdPlcDebugPresenter(
                    view as OnlineAdPlcContract.PlcDebugView,
                    model,
                    debuggerAdHelper
                )
        }
        plcDebugPresenter?.openPlcDebug(context, plcViewData)
    }

    override fun openPlcList(context: Context) {
        // The list presenter takes the plain View, so no cast is needed and any view type works.
        if (listPresenter == null) {
            listPresenter =
                OnlineAdPlcListPresenter(
                    view,
                    model
                )
        }
        listPresenter?.openPlcList(context)
    }

    override fun isRunning(): Boolean {
        return getActivePresenter()?.isRunning() ?: false
    }

    override fun pause() {
        getActivePresenter()?.pause()
    }

    override fun resume() {
        getActivePresenter()?.resume()
    }

    override fun stop() {
        getActivePresenter()?.stop()
    }

    override fun onPlcDataChanged(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        selectedPlcLevel: Int,
        selectedGroupCount: Int
    ) {
        // Goes straight to the placement-debug presenter whatever is active, and does nothing
        // before openPlcDebug has run.
        plcDebugPresenter?.onPlcDataChanged(context, plcData, selectedPlcLevel, selectedGroupCount)
    }

    /**
     * OnItemClick
     */
    override fun onPlcItemClick(
        context: Context,
        itemView: View?,
        item: FoldItem?,
        foldListData: FoldListData
    ) {
        plcDebugPresenter?.onPlcItemClick(context, itemView, item, foldListData)
    }

    override fun openAdSourceDebug(
        activity: Activity?,
        item: FoldItem?
    ) {
        if (adSourceDebugPresenter == null) {
            adSourceDebugPresenter =
                OnlineAdAdSourceDebugPresenter(
                    view as OnlineAdPlcContract.AdSourceDebugView,
                    model,
                    debuggerAdHelper
                )
        }
        adSourceDebugPresenter?.openAdSourceDebug(activity, item)
        // The callback is set after the ad source is opened, on every call. Only non-null load
        // statuses are forwarded to OnlineAdPresenterTranslate.notifyStatus.
        adSourceDebugPresenter?.setCallback { info, adLoadStatus ->
            adLoadStatus?.let { OnlineAdPresenterTranslate.notifyStatus(info, it) }
        }
    }

    override fun loadAd(loadAdBean: LoadAdBean) {
        getActivePresenter()?.loadAd(loadAdBean)
    }

    override fun isAdSourceValid(adSourceId: String): Boolean {
        return getActivePresenter()?.isAdSourceValid(adSourceId) ?: false
    }

    override fun loadPlcList(context: Context?) {
        // Routed to the active debug presenter rather than listPresenter, so nothing loads until
        // one of the debug pages has been opened.
        getActivePresenter()?.loadPlcList(context)
    }

    override fun start() {
        getActivePresenter()?.start()
    }
}
