/*
 * Drives the debug screen for one online placement. openPlcDebug stores the placement in the
 * inherited plcData, hooks the helper's source updates to the view and selects the first group and
 * segment by default. onPlcDataChanged then loads data for a given group and segment and sets each
 * ad source's status. While that load runs, isRequesting blocks the group popup. Later status
 * reports reach onAdLoadStatusChanged through OnlineAdPresenterTranslate or impression callbacks,
 * and they update plcData and the helper. start() removes the listener and all callbacks.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import android.view.View
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.DebuggerError
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.bean.adFormatFromName
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.dialog.DebugDialogManager
import com.torvolia.debug.manager.AdInterface
import com.torvolia.debug.manager.DebugTaskManager
import com.torvolia.debug.manager.DebuggerAdHelper
import com.torvolia.debug.util.DebugToastUtil
import com.torvolia.debug.util.getStringRes
import org.json.JSONObject

class OnlineAdPlcDebugPresenter(
    view: OnlineAdPlcContract.PlcDebugView,
    model: OnlineAdPlcContract.Model,
    private val debuggerAdHelper: DebuggerAdHelper,
) : BaseOnlineAdPresenter(view, model), OnlineAdPlcContract.IDebugPlcPresenter {

    private val debugView = view
    private val debugModel = model
    /**
     * Set when a group/segment load starts and cleared on both its success and failure paths;
     * onPlcItemClick shows a toast instead of the popup while it is true.
     */
    private var isRequesting = false

    override fun openPlcDebug(context: Context, data: OnlinePlcInfo.PlcViewData?) {
        val plcRef = data?.plcData
        // With no placement data, only an error is shown; no state is stored and no listener is
        // registered.
        if (plcRef == null) {
            debugView.showError(DebuggerError.Error(context.getString(R.string.torvolia_debug_ol_place_info_empty)))
            return
        }
        // Stored before loading so onAdLoadStatusChanged can later match incoming ad info against
        // this placement's sources.
        plcData = plcRef
        registerSourceListener()
        debugModel.loadPlcDebugInfo(context, plcRef, { foldList ->
            val firstParam = foldList.itemList.getOrNull(0)?.plcInfo
            // Marks the first group and its first segment as selected on the loaded data itself,
            // so the view shows that default when it renders.
            val defaultGroup = firstParam?.plcGroupDataList?.firstOrNull()?.apply {
                isSelected = true
                segments?.firstOrNull()?.isSelected = true
            }
            defaultGroup?.let {
                // The segment id falls back to 0 when the group has no segments, e.g. tgId 5 with
                // no segments requests t_g_id=5, seg_id=0.
                onPlcDataChanged(context, plcRef, it.tgId, it.segments?.firstOrNull()?.id ?: 0)
            }
            DebugTaskManager.postToMain { debugView.showPlcDetail(foldList) }
        }, { error ->
            DebugTaskManager.postToMain { debugView.showError(error) }
        })
    }

    override fun onPlcDataChanged(
        context: Context,
        plcData: OnlinePlcInfo.PlcData,
        tgId: Int,
        segId: Int,
    ) {
        isRequesting = true
        // The old placement view is cleared at once, before the new group/segment data arrives.
        DebugTaskManager.postToMain { debugView.clearPlcView() }
        val params = buildPlaceParams(tgId, segId)
        debugModel.loadPlcDebugInfoWithJson(context, plcData, params, { folds ->
            // Route ad load status updates back to this presenter
            OnlineAdPresenterTranslate.setCallback { info, status ->
                this.onAdLoadStatusChanged(info, status)
            }
            for (fold in folds) {
                for (item in fold.itemList) {
                    val sources = item.plcInfo?.plcData?.adSourceDataList
                    sources?.forEach { source ->
                        if (adProxy.isTopAdSource(source.id.toString())) {
                            source.loadStatus = AdLoadStatus.LOAD_SUCCEED
                            if (plcData.format == AdFormat.SPLASH) {
                                debuggerAdHelper.addCallback(
                                    source.id.toString(),
                                    object : AdInterface.IAdImpressCallback {
                                        override fun onAdImpressed(info: TUAdInfo?) {
                                            printAdSourceLog(AdLoadStatus.IMPRESSED, info)
                                            onAdLoadStatusChanged(info, getAdLoadStatus(info))
                                        }
                                    }
                                )
                            }
                        } else {
                            source.loadStatus = AdLoadStatus.IDLE
                        }
                    }
                }
            }
            // Cleared before the list is posted; the error path below clears it too, so a failed
            // load never leaves clicks blocked.
            isRequesting = false
            DebugTaskManager.postToMain { debugView.showFoldList(folds) }
        }, {
            isRequesting = false
            DebugTaskManager.postToMain { debugView.showError(it) }
        })
    }

    override fun onPlcItemClick(
        context: Context,
        view: View?,
        item: FoldItem?,
        foldListData: FoldListData,
    ) {
        val plcViewData = item?.plcInfo
        // Returns silently when the item has no place group data or the list is empty.
        val planGroups = plcViewData?.toPlaceGroupDataList() ?: return
        if (planGroups.isEmpty()) return
        if (isRequesting) {
            DebugToastUtil.showToast(getStringRes(R.string.torvolia_debug_ol_ad_source_requesting))
            return
        }
        // No popup is shown without an anchor view.
        view?.let { anchor ->
            DebugDialogManager.showPlaceGroupPopup(context, anchor, 0, 0, planGroups) { selected ->
                val plcGroupViewData = item?.plcInfo ?: return@showPlaceGroupPopup
                // A new load starts only when selectPlaceGroup returns true; the fold is then
                // redrawn with the changed selection.
                if (plcGroupViewData.selectPlaceGroup(selected)) {
                    plcGroupViewData.plcData?.let {
                        onPlcDataChanged(
                            context,
                            it,
                            plcGroupViewData.getSelectedGroupId(),
                            plcGroupViewData.getSelectedSegmentId()
                        )
                    }
                    debugView.showPlcFold(foldListData)
                }
            }
        }
    }

    override fun onAdLoadStatusChanged(info: TUAdInfo?, status: AdLoadStatus) {
        // Matches the source whose id equals the ad info's source id as an Int; with no match,
        // neither the source nor the helper is updated.
        val sourceData = plcData?.adSourceDataList?.firstOrNull { it.id == info?.getAdsourceId()?.toInt() }
        if (sourceData != null) {
            sourceData.loadStatus = status
            debuggerAdHelper.addSourceData(sourceData)
            debuggerAdHelper.dispatch()
        }

        // For splash ads, LOAD_SUCCEED registers an impression callback under the source id and
        // IMPRESSED removes it; other statuses change nothing here.
        if (info?.getFormat()?.adFormatFromName() == AdFormat.SPLASH) {
            val adSourceId = info?.getAdsourceId() ?: return
            when (status) {
                AdLoadStatus.LOAD_SUCCEED -> debuggerAdHelper.addCallback(
                    adSourceId,
                    object : AdInterface.IAdImpressCallback {
                        override fun onAdImpressed(info: TUAdInfo?) {
                            printAdSourceLog(AdLoadStatus.IMPRESSED, info)
                            onAdLoadStatusChanged(info, getAdLoadStatus(info))
                        }
                    }
                )
                AdLoadStatus.IMPRESSED -> debuggerAdHelper.removeCallback(adSourceId)
                else -> {}
            }
        }
    }

    private fun registerSourceListener() {
        // Replaces any listener set earlier; start() clears it by passing null.
        debuggerAdHelper.setListener(object : AdInterface.IAdSourceInfoUpdateListener {
            override fun onAdSourceInfoUpdate(adSourceDataList: List<OnlinePlcInfo.AdSourceData>) {
                this@OnlineAdPlcDebugPresenter.debugView.showAdSources(adSourceDataList)
            }
        })
    }

    /**
     * For example, tgId 3 and segId 7 give {"t_g_id":3,"seg_id":7}.
     */
    private fun buildPlaceParams(tgId: Int, segId: Int): JSONObject {
        return JSONObject().apply {
            put("t_g_id", tgId)
            put("seg_id", segId)
        }
    }

    /**
     * Resets the shared helper and the global status callback, so an earlier presenter's hooks
     * stop receiving updates.
     */
    override fun start() {
        debuggerAdHelper.setListener(null)
        debuggerAdHelper.clearCallbacks()
        OnlineAdPresenterTranslate.setCallback(null)
    }
}
