/*
 * Drives a test ad load for one network and ad format, and reports each step as a log line on the
 * view. loadAdWithView builds a LoadAdBean and opens the SDK debugger mode for that network and
 * format. It then validates the bean, fills in its unit id and parameters from the model, and
 * hands it with a listener to a lazily created DebugAdProxy before passing it to the view. loadAd,
 * isAdReady, showAd and destroy then act on that proxy without taking a bean, so they rely on the
 * one set last. All user actions and callback events go through displayMessage into the view's
 * log.
 */
package com.torvolia.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUDebuggerConfig
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.bean.AdFormat
import com.torvolia.debug.bean.AdOperateFactory
import com.torvolia.debug.bean.DebugAdProxy
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.IAdListener
import com.torvolia.debug.bean.LoadAdBean
import com.torvolia.debug.bean.MediatedInfo
import com.torvolia.debug.manager.DebugModeManager
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes

class SourceTestPresenter(
    private val view: SourceTestContract.View,
    private val model: SourceTestContract.Model,
) : SourceTestContract.Presenter {

    /**
     * Holds the bean last accepted by loadAdWithListener; destroy clears it.
     */
    private var currentBean: LoadAdBean? = null

    /**
     * Created on first use and kept for the presenter's lifetime, so successive loads reuse the
     * same proxy with a new bean and listener.
     */
    private val adProxy by lazy { DebugAdProxy(AdOperateFactory) }

    /**
     * Logs the readiness result before returning it, so every check appears in the log.
     */
    override fun isAdReady(): Boolean {
        val adReady = adProxy.isReady()
        displayMessage(getStringRes(R.string.torvolia_debug_debugger_is_ad_ready,
            adReady.toString()))
        return adReady
    }

    override fun loadAd() {
        displayMessage(getStringRes(R.string.torvolia_debug_debugger_load_ad))
        adProxy.load()
    }

    /**
     * The show message is logged even when context is null, and in that case nothing is shown.
     */
    override fun showAd(context: Context?) {
        displayMessage(getStringRes(R.string.torvolia_debug_debugger_show_ad))
        context?.let {
            adProxy.show(it)
        }
    }

    /**
     * Forwards destroy to the proxy and drops the current bean.
     */
    override fun destroy() {
        adProxy.destroy()
        currentBean = null
    }

    /**
     * Builds an untitled section of five rows: format name, network name, firm id, adapter version
     * and network SDK version. Any null input or field shows as an empty string, and firmId is
     * converted with toString.
     */
    override fun createNetworkInfo(
        formatInfo: MediatedInfo.NetworkDebuggerInfo?,
        platformInfo: MediatedInfo.NetworkStatus?,
    ): FoldListData {
        return FoldListData(
            title = "",
            itemList = listOf(
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_ad_format_type),
                    content = formatInfo?.formatName ?: "",
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_ad_platform),
                    content = platformInfo?.networkName ?: "",
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_ad_platform_id),
                    content = platformInfo?.firmId?.toString() ?: "",
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_ad_platform_adapter_version),
                    content = platformInfo?.adapterVersion ?: "",
                ),
                FoldItem(
                    title = getStringRes(R.string.torvolia_debug_ad_platform_sdk_version),
                    content = platformInfo?.networkVersion ?: "",
                ),
            )
        )
    }

    override fun loadAdWithView(
        activity: Activity?,
        adView: View?,
        adContainer: FrameLayout?,
        formatInfo: MediatedInfo.NetworkDebuggerInfo?,
        platformInfo: MediatedInfo.NetworkStatus?,
    ) {
        // A null format stays null on the bean, which loadAdWithListener rejects. A null platform
        // gives firm id 0, and a null format gives source type 0.
        val bean = LoadAdBean(
            activity = activity,
            adFormat = formatInfo?.adFormat,
            nativeAd = null,
            waterfall = null,
            adView = adView,
            adContainer = adContainer,
            networkFirmId = platformInfo?.firmId ?: 0,
            adSourceType = formatInfo?.adSourceType ?: 0,
        )

        // Runs before validation and defaults a missing format to NATIVE, so debugger mode is
        // opened even when the load is then rejected.
        applyDebuggerConfig(
            networkFirmId = platformInfo?.firmId ?: 0,
            adFormat = formatInfo?.adFormat ?: AdFormat.NATIVE,
            sourceType = formatInfo?.adSourceType ?: 0,
        )
        loadAdWithListener(bean)
        // The view receives the bean whether or not the load was accepted.
        view.setLoadAdBean(bean)
    }

    /**
     * Sets the source type only on the builder slot that matches the format; for example, BANNER
     * with type 2 calls setBannerType(2). SPLASH and any other format use setSplashType, and the
     * built config is then applied with the SDK context.
     */
    private fun applyDebuggerConfig(networkFirmId: Int, adFormat: AdFormat, sourceType: Int) {
        val builder = TUDebuggerConfig.Builder(networkFirmId)
        when (adFormat) {
            AdFormat.BANNER -> builder.setBannerType(sourceType)
            AdFormat.REWARD_VIDEO -> builder.setRewardedVideoType(sourceType)
            AdFormat.INTERSTITIAL -> builder.setInterstitial(sourceType)
            AdFormat.NATIVE -> {
                builder.setNativeType(sourceType)
            }
            else -> builder.setSplashType(sourceType)
        }
        DebugModeManager.openDebuggerMode2(getSdkContext(), builder.build())
    }

    private fun loadAdWithListener(bean: LoadAdBean) {
        // Without an activity or a format, nothing is sent to the proxy: the bean's string form is
        // logged instead, and the previous bean stays current.
        if (bean.activity == null || bean.adFormat == null) {
            displayMessage(getStringRes(R.string.torvolia_debug_debugger_params_error, bean.toString()))
            return
        }
        currentBean = bean
        bean.unitId = model.getUnitId(bean.adFormat)
        bean.params = model.getParams(bean.adFormat)
        currentBean = bean
        // This method only configures the proxy; within this class, a load is started only through
        // loadAd.
        adProxy.setLoadAdBean(bean)
        adProxy.setAdListener(object : IAdListener {
            override fun onAdLoaded(isFull: Boolean) {
                // isFull chooses between the two success messages.
                if (isFull) {
                    displayMessage(
                        getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed_timeout)
                    )
                } else {
                    displayMessage(
                        getStringRes(R.string.torvolia_debug_debugger_load_ad_succeed)
                    )
                }
            }

            // A null error logs the failure message with an empty detail.
            override fun onAdLoadFailed(adError: AdError?) {
                displayMessage(
                    getStringRes(
                        R.string.torvolia_debug_debugger_load_ad_failed,
                        adError?.fullErrorInfo ?: ""
                    )
                )
            }

            override fun onVideoProgress() {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_video_progress)
                )
            }

            override fun onVideoError(adError: AdError?) {
                displayMessage(
                    getStringRes(
                        R.string.torvolia_debug_debugger_ad_video_error,
                        adError?.fullErrorInfo ?: ""
                    )
                )
            }

            override fun onVideoEnd() {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_video_end)
                )
            }

            override fun onVideoStart() {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_video_start)
                )
            }

            override fun onAdImpressed(tuAdInfo: TUAdInfo?) {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_impressed)
                )
            }

            override fun onAdClicked(tuAdInfo: TUAdInfo?) {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_clicked)
                )
            }

            override fun onAdClosed(tuAdInfo: TUAdInfo?) {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_closed)
                )
            }

            override fun onDeeplinkCallback(tuAdInfo: TUAdInfo?, isSuccess: Boolean) {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_deep_link_callback)
                )
            }

            override fun onDownloadConfirm(tuAdInfo: TUAdInfo?, confirmInfo: TUNetworkConfirmInfo?) {
                displayMessage(
                    getStringRes(R.string.torvolia_debug_debugger_ad_download_confirm)
                )
            }

            // Messages from the proxy go to the log unchanged.
            override fun onMessage(toastMsg: String) {
                displayMessage(toastMsg)
            }

        })
    }

    /**
     * Every user action and ad event ends up here as one appended line in the view's log.
     */
    private fun displayMessage(message: String) {
        view.appendLog(message)
    }
}
