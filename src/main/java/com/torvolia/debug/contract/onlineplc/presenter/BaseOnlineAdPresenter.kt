/*
 * Base presenter for debugging an online placement: it drives one shared DebugAdProxy and turns ad
 * and ad-source events into text for the view. loadAd stores the LoadAdBean and hands it to the
 * proxy. stop() registers the ad listener and the ad-source status listener. pause() applies the
 * ad-source filter built from plcData and then loads. loadPlcList shows the loaded ad, and
 * resume() destroys the proxy. Subclasses set plcData and can override onAdLoadStatusChanged,
 * which is called on an impression and when an ad source fills.
 */
package com.torvolia.debug.contract.onlineplc.presenter

import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdLoadStatus
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.IAdListener
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.OnlinePlcInfo
import com.torvolia.debug.contract.onlineplc.OnlineAdPlcContract
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.getStringRes

abstract class BaseOnlineAdPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : OnlineAdPlcContract.Presenter {

    private var loadAdBean: LoadAdBean? = null
    /**
     * Created on first use; every method shares this one instance, so listeners set in stop() and
     * the bean from loadAd apply to later load and show calls.
     */
    protected val adProxy: DebugAdProxy by lazy {
        DebugAdProxy(AdOperateFactory)
    }

    /**
     * Read only by pause() through filterAdSources; while null, no filter call is made before
     * loading.
     */
    protected var plcData: OnlinePlcInfo.PlcData? = null

    /**
     * The message is always shown; with a null context the proxy is not asked to show anything.
     */
    override fun loadPlcList(context: Context?) {
        showMessage(getStringRes(R.string.torvolia_debug_debugger_show_ad))
        if (context != null) {
            adProxy.show(context)
        }
    }

    protected fun printAdSourceLog(loadStatus: AdLoadStatus, info: TUAdInfo? = null, e: AdError? = null) {
        // The failure format is chosen only when an error is passed, so the same status can print
        // either way.
        val printResource =
            if (e == null) R.string.torvolia_debug_ol_ad_log_adsource_format_print else R.string.torvolia_debug_ol_ad_log_adsource_format_print_failed
        // Missing info or error fields become empty strings so the format always gets four
        // arguments; e.g. LOAD_FAILED with null info prints an empty id and ecpm but still the
        // platform message.
        val adsourceId = info?.adsourceId ?: ""
        val statusText = loadStatus.statusText
        val ecpm = info?.ecpm?.toString()?:""
        val failedReason = e?.platformMSG?:""
        view.showMessage(getStringRes(printResource, adsourceId, statusText, ecpm, failedReason))
    }

    /**
     * 子类只需要覆写就可以
     */
    open fun onAdLoadStatusChanged(info: TUAdInfo?, loadStatus: AdLoadStatus) {}

    /**
     * 广告源调试
     */
    private fun filterAdSources(plcData: OnlinePlcInfo.PlcData?) {
        DebugLog.debug(
            DebugLog.ONLINE_TAG,
            "filterAdSourceBeforeLoadAd() >>> adSourceList size: ${plcData?.adSourceDataList?.size}, plcData: $plcData"
        )
        // With a null plcData or source list no SDK call is made at all. Otherwise every source
        // not selected becomes a filtered id for this placement; e.g. sources 11 (selected), 12
        // and 13 give the filter ["12", "13"].
        plcData?.adSourceDataList?.let {
            val filterList = mutableListOf<OnlinePlcInfo.AdSourceData>()
            for (ads in it) {
                if (ads.isSelected.not()) {
                    filterList.add(ads)
                }
            }
            val idList = ArrayList<String>(filterList.size).apply {
                filterList.forEach { addAdSourceIdJson ->
                    add("${addAdSourceIdJson.id}")
                }
            }
            DebugLog.debug(DebugLog.ONLINE_TAG, "filter idList size: ${idList.size}")
            // When every source is selected, null is passed for this placement instead of an empty
            // list.
            if (idList.isEmpty()) {
                TUSDK.setFilterAdSourceIdList(plcData.id, null)
                return
            }
            TUSDK.setFilterAdSourceIdList(plcData.id, idList)
        }
    }

    /**
     * 协议继承
     */
    override fun isAdSourceValid(adSourceId: String): Boolean {
        // Asks the proxy whether this id is its top ad source, reports the answer to the view and
        // returns it unchanged.
        val adsReady = adProxy.isTopAdSource(adSourceId)
        showMessage(getStringRes(R.string.torvolia_debug_debugger_is_ad_ready, adsReady.toString()))
        return adsReady
    }

    /**
     * 协议继承
     */
    override fun isRunning(): Boolean {
        // Same pattern as isAdSourceValid, but uses the proxy's overall ready state.
        val adsReady = adProxy.isReady()
        showMessage(getStringRes(R.string.torvolia_debug_debugger_is_ad_ready, adsReady.toString()))
        return adsReady
    }

    /**
     * 协议继承
     */
    override fun pause() {
        // Filtering runs first so that the list for this placement is already set when the load
        // request starts.
        filterAdSources(plcData)
        adProxy.load()
    }

    /**
     * 协议继承
     */
    override fun resume() {
        // Only the proxy's ad is destroyed; the lazy instance itself stays and is reused by later
        // calls.
        adProxy.destroy()
    }

    /**
     * 协议继承
     */
    override fun stop() {
        // Events only reach the view after this registration, so this has to run before loading if
        // the callbacks are to be seen.
        adProxy.setAdListener(object : IAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // A timed-out load still counts as loaded; only the message text differs.
                if (isTimeout) {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed_timeout))
                } else {
                    showMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed))
                }
            }

            override fun onAdLoadFailed(error: AdError?) {
                showMessage(
                    getStringRes(
                        R.string.torvolia_debug_debugger_load_ad_failed,
                        error?.platformMSG ?: ""
                    )
                )
            }

            override fun onAdClosed(info: TUAdInfo?) {
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_closed))
            }

            override fun onDeeplinkCallback(info: TUAdInfo?, isDeeplinkSuccess: Boolean) {
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_deep_link_callback))
            }

            override fun onVideoStart() {
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_start))
            }

            override fun onAdImpressed(info: TUAdInfo?) {
                // The impression is logged as IMPRESSED, but the status passed to the hook is
                // worked out again from the proxy by getAdLoadStatus.
                printAdSourceLog(AdLoadStatus.IMPRESSED, info)
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_impressed))
                onAdLoadStatusChanged(info, getAdLoadStatus(info))
            }

            override fun onAdClicked(info: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.CLICKED, info)
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_clicked))
            }

            override fun onVideoProgress() {
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_progress))
            }

            override fun onVideoEnd() {
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_video_end))
            }

            override fun onVideoError(error: AdError?) {
                showMessage(
                    getStringRes(
                        R.string.torvolia_debug_debugger_ad_video_error,
                        error?.platformMSG ?: ""
                    )
                )
            }

            override fun onDownloadConfirm(info: TUAdInfo?, confirmInfo: TUNetworkConfirmInfo?) {
                showMessage(getStringRes(R.string.torvolia_debug_debugger_ad_download_confirm))
            }

            override fun onMessage(msg: String) {
                showMessage(msg)
            }
        })
        // The per-source listener logs each bidding and loading step, passing the error along only
        // for failures so the failed format is used.
        adProxy.setAdSourceStatusListener(object : TUAdSourceStatusListener {
            override fun onAdSourceAttempt(info: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.LOADING, info)
            }

            override fun onAdSourceBiddingAttempt(info: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.START_BIDDING, info)
            }

            override fun onAdSourceBiddingFail(info: TUAdInfo?, error: AdError?) {
                printAdSourceLog(AdLoadStatus.BIDDING_FAILED, info, error)
            }

            override fun onAdSourceBiddingFilled(info: TUAdInfo?) {
                printAdSourceLog(AdLoadStatus.BIDDING_SUCCESS, info)
            }

            override fun onAdSourceLoadFail(info: TUAdInfo?, error: AdError?) {
                printAdSourceLog(AdLoadStatus.LOAD_FAILED, info, error)
            }

            override fun onAdSourceLoadFilled(info: TUAdInfo?) {
                // A fill is passed to the hook directly as LOAD_SUCCEED, without asking the proxy.
                val status = AdLoadStatus.LOAD_SUCCEED
                printAdSourceLog(status, info)
                onAdLoadStatusChanged(info, status)
            }

        })
    }

    protected fun getAdLoadStatus(info: TUAdInfo?): AdLoadStatus {
        // A null info becomes an empty id, which is still passed to isTopAdSource.
        val adsourceId = info?.adsourceId ?: ""
        val isReady = adProxy.isTopAdSource(adsourceId)
        // LOAD_SUCCEED when the source is the proxy's top ad source, otherwise IMPRESSED; e.g. an
        // impression from a source that is no longer on top reports IMPRESSED.
        return if (isReady) AdLoadStatus.LOAD_SUCCEED else AdLoadStatus.IMPRESSED
    }

    /**
     * 协议继承
     */
    override fun loadAd(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
        // The proxy gets the bean right away; loading waits for pause().
        adProxy.setLoadAdBean(loadAdBean)
    }

    protected fun showMessage(msg: String) {
        // Every message from this class and its subclasses reaches the view through here.
        view.showMessage(msg)
    }
}
