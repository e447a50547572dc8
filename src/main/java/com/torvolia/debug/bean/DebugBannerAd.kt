/*
 * Wraps one banner view for a debug loader and turns each banner callback into the matching event
 * on the listener from the base class. load() applies any local extras and then requests an ad.
 * show() checks readiness, refreshes the view if release() ran earlier, and moves the banner into
 * the bean's container. The isDestroyed flag links these calls: release() sets it, load() clears
 * it and show() reads it. Cache and top-source checks compare the given ad source id with the
 * banner's cache list or status.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torvolia.banner.api.TUBannerExListener
import com.torvolia.banner.api.TUBannerView
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.util.DebugLog
import com.torvolia.debug.util.dpToPx
import com.torvolia.debug.util.getStringRes

class DebugBannerAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    private var isDestroyed = false

    /**
     * The view is built on first access, so the listener and placement id are attached once, and
     * every later call, release() included, uses this same view.
     */
    private val bannerView: TUBannerView by lazy {
        TUBannerView(loadAdBean.getContext()).apply {
            setBannerAdListener(object : TUBannerExListener {

                // Auto-refresh failures reach the listener as a text message, not as a load
                // failure, and a null error falls back to an empty detail string.
                override fun onBannerAutoRefreshFail(adError: AdError?) {
                    getListener()?.onMessage(
                        getStringRes(
                            R.string.torvolia_debug_ad_auto_refresh_failed,
                            adError?.toString() ?: ""
                        )
                    )
                }

                override fun onBannerAutoRefreshed(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_auto_refresh))
                }

                override fun onBannerClicked(adInfo: TUAdInfo?) {
                    getListener()?.onAdClicked(adInfo)
                }

                override fun onBannerClose(adInfo: TUAdInfo?) {
                    // The bean is told to close before the listener receives onAdClosed.
                    loadAdBean.closeAd()
                    getListener()?.onAdClosed(adInfo)
                }

                override fun onBannerFailed(adError: AdError?) {
                    getListener()?.onAdLoadFailed(adError)
                }

                override fun onBannerLoaded() {
                    getListener()?.onAdLoaded(false)
                }

                override fun onBannerShow(adInfo: TUAdInfo?) {
                    getListener()?.onAdImpressed(adInfo)
                }

                // The isRefresh flag is dropped, so the listener gets only the ad info and the
                // success flag.
                override fun onDeeplinkCallback(isRefresh: Boolean, adInfo: TUAdInfo?, isSuccess: Boolean) {
                    getListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }

                override fun onDownloadConfirm(context: Context?, adInfo: TUAdInfo?, confirmInfo: TUNetworkConfirmInfo?) {
                    getListener()?.onDownloadConfirm(adInfo, confirmInfo)
                }
            })
            setPlacementId(loadAdBean.getPlacementId())
        }
    }

    /**
     * Returns true only if a cached entry has exactly this ad source id, and a null cache list
     * counts as no cache.
     */
    override fun hasValidCache(adSourceId: String) =
        bannerView.checkValidAdCaches()?.any { it.adsourceId == adSourceId } ?: false

    override fun isTopAdSource(adSourceId: String) =
        bannerView.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId

    override fun isReady() = bannerView.checkAdStatus()?.isReady ?: false

    override fun release() {
        // The flag is set before destroy() so a later show() knows to refresh the view.
        isDestroyed = true
        bannerView.destroy()
    }

    override fun load() {
        loadAdBean.localExtra?.let {
            bannerView.setLocalExtra(it)
        }
        // Cleared after the extras are applied, so a new load ends the destroyed state.
        isDestroyed = false
        bannerView.loadAd()
        DebugLog.debug("quin_log", "load() >>> bannerView: $bannerView, isDestroyed: $isDestroyed")
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        bannerView.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun show(context: Context) {
        DebugLog.debug("quin_log", "show() >>> bannerView: $bannerView, isDestroyed: $isDestroyed")
        // When the ad is not ready, only a message is sent: the container is left untouched and
        // the bean is not marked shown.
        if (!isReady()) {
            getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
            return
        }
        // A destroyed banner is refreshed before it is shown again
        if (isDestroyed) {
            bannerView.timeUpRefreshView()
        }
        loadAdBean.container?.let { container ->
            container.removeAllViews()
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
            // The banner fills the container's width at a fixed height of 300 dp.
            container.addView(
                bannerView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    300.dpToPx()
                )
            )
        }
        // This runs even when the container is null, in which case no view was attached.
        loadAdBean.markShown()
    }
}
