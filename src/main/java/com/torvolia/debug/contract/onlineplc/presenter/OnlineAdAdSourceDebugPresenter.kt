/*
 * Presenter for debugging one chosen ad source within its placement. openAdSourceDebug takes the
 * placement data from the clicked FoldItem and marks only that source as selected. When the base
 * pause() then loads, every other source is filtered out. It also shows a folded summary of the
 * source. Load status changes go to a callback set through setCallback; start() clears it.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.app.Activity
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleExtraInfo
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.bean.formatLabel
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes

class OnlineAdAdSourceDebugPresenter(
    view: OnlineAdPlcContract.AdSourceDebugView,
    model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper,
) : BaseOnlineAdPresenter(view, model),
    OnlineAdPlcContract.IDebugAdSourcePresenter {

    /**
     * Receives each status change from the base hooks; while null, the changes are dropped.
     */
    private var callback: Function2<TUAdInfo?, AdLoadStatus?, Unit>? = null

    /**
     * Kept here with the narrower AdSourceDebugView type, because the base class keeps its view
     * private as the plain View type.
     */
    private val view: OnlineAdPlcContract.AdSourceDebugView = view

    /**
     * 广告源介入调试
     */
    override fun openAdSourceDebug(activity: Activity?, adSourceInfo: FoldItem?) {
        val adSourceData =
            adSourceInfo?.adSourceInfo
        // The selection flags below are set on the object that deepCopy returns, and that object
        // is what pause() filters with.
        plcData = adSourceInfo?.plcInfo?.plcData?.deepCopy()
        plcData?.adSourceDataList?.forEach {
            // Exactly one source matches by id; e.g. choosing 12 among 11, 12 and 13 leaves 11 and
            // 13 to be filtered. With no ad source info, none is selected, so all are filtered.
            it.isSelected = adSourceData != null && (adSourceData.id == it.id)
        }
        DebugLog.debug(
            DebugLog.ONLINE_TAG,
            "getDebugAdSourceData() >>> plcData?.adSourceDataList size: ${plcData?.adSourceDataList?.size}"
        )
        // Any missing format, network, bid type, name or id is shown as an empty string, not left
        // out.
        view.showAdSourceFold(
            FoldListData(
                getStringRes(R.string.torvolia_debug_ol_ad_source_info),
                listOf(
                    FoldItem(
                        getStringRes(
                            R.string.torvolia_debug_ol_format
                        ),
                        plcData?.format?.formatLabel() ?: ""                    ),
                    FoldItem(
                        getStringRes(
                            R.string.torvolia_debug_ol_network
                        ),
                        adSourceData?.networkName ?: ""
                    ),
                    FoldItem(
                        getStringRes(
                            R.string.torvolia_debug_ol_bid_type
                        ),
                        adSourceData?.adBidType?.displayName ?: ""
                    )
                ),
                type = FoldTitleType.THREE_ELEMENT,
                extraTitleInfo = FoldTitleExtraInfo(
                    adSourceData?.name ?: "",
                    adSourceData?.id?.toString() ?: ""
                )
            )
        )
    }

    override fun onAdLoadStatusChanged(info: TUAdInfo?, loadStatus: AdLoadStatus) {
        // Forwards the base class's impression and fill statuses to whoever set the callback.
        callback?.invoke(info, loadStatus)
    }

    override fun start() {
        // After this, status changes are dropped until setCallback is called again.
        callback = null
    }

    fun setCallback(callback: Function2<TUAdInfo?, AdLoadStatus?, Unit>) {
        this.callback = callback
    }
}
