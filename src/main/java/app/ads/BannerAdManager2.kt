/*
 * Keeps banner ad views for each ad unit code in three maps: the banner being requested, the
 * latest loaded banner, and the latest caller callback. loadBanner stores the callback. It returns
 * the cached loaded banner unless isNew is set; otherwise fetchBanner builds a view, reports the
 * request and starts loading, with at most one request per code at a time. On success the listener
 * moves the view from loading to loaded and destroys the one it replaces. On failure it discards
 * the view. Either way it then answers the stored callback with the view or null.
 */
package app.ads

import android.view.View
import android.widget.FrameLayout
import app.common.ResultCallback
import app.json.NumberUtils
import app.api.AppApi
import app.json.GsonUtils
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.ServerEventReport
import com.obvavex.base.module.PublicInfo
import com.torvolia.banner.api.TUBannerListener
import com.torvolia.banner.api.TUBannerView
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import java.util.HashMap

object BannerAdManager2 {

    /**
     * An entry stays here from fetchBanner until the listener reports success or failure. While it
     * exists, further fetches for that code are skipped.
     */
    val loadingBanners: MutableMap<String, TUBannerView> = mutableMapOf()
    val loadedBanners: MutableMap<String, TUBannerView> = mutableMapOf()
    /**
     * Only the newest callback per code is kept. If loadBanner is called twice before a load
     * finishes, only the second caller gets the result.
     */
    val callbacks: MutableMap<String, ResultCallback<View>> = mutableMapOf()

    /**
     * With null, destroys every banner and clears all three maps. With an entity, only that code's
     * entries are removed. Pending callbacks are dropped without being invoked.
     */
    fun destroyBanners(adEntity: AdEntity? = null) {
        if (adEntity == null) {
            for (banner in loadingBanners.values) {
                destroyBanner(banner)
            }
            for (banner in loadedBanners.values) {
                destroyBanner(banner)
            }
            loadingBanners.clear()
            loadedBanners.clear()
            callbacks.clear()
        } else {
            loadingBanners[adEntity.adUnitCode]?.let {
                destroyBanner(it)
            }
            loadingBanners.remove(adEntity.adUnitCode)

            loadedBanners[adEntity.adUnitCode]?.let {
                destroyBanner(it)
            }
            loadedBanners.remove(adEntity.adUnitCode)

            callbacks.remove(adEntity.adUnitCode)
        }
    }

    /**
     * The listener is cleared before destroy, so no later event from this view reaches
     * BannerAdListener2 and changes the maps.
     */
    fun destroyBanner(banner: TUBannerView?) {
        banner?.let {
            NumberUtils.removeFromParent(it)
            it.setBannerAdListener(null)
            it.destroy()
        }
    }

    fun loadBanner(adEntity: AdEntity, isNew: Boolean, width: Int, callback: ResultCallback<View>) {
        callbacks[adEntity.adUnitCode] = callback

        // isNew forces a fresh request even when a cached banner exists. The cached one stays
        // until the new load succeeds and replaces it.
        if (loadedBanners[adEntity.adUnitCode] != null && !isNew) {
            callback.onResult(loadedBanners[adEntity.adUnitCode])
            return
        }
        fetchBanner(adEntity, width)
    }

    fun fetchBanner(adEntity: AdEntity, width: Int) {
        // A request already in flight is reused. The callback just stored by loadBanner is
        // answered when that request finishes.
        if (loadingBanners[adEntity.adUnitCode] != null) {
            return
        }
        val banner = TUBannerView(AppProxy.application)
        banner.setPlacementId(adEntity.adUnitCode)
        banner.setBannerAdListener(BannerAdListener2(adEntity, banner))
        val extras = HashMap<String, Any>()
        extras["adaptive_type"] = 0
        extras["adaptive_orientation"] = 0
        extras["adaptive_width"] = width
        banner.setLocalExtra(extras)
        // For example, a width of 320 gives a frame 320 pixels wide with content height, matching
        // the adaptive_width extra.
        banner.layoutParams = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT)
        PublicInfo.topOnCenterBannerShowTime += 1
        AdReporter.reportRequest(adEntity)
        // Registered before loadAd so that a load event finds the entry to remove.
        loadingBanners.put(adEntity.adUnitCode, banner)
        banner.loadAd()
    }

    private class BannerAdListener2(private val adEntity: AdEntity, val view: TUBannerView) : TUBannerListener {
        override fun onBannerAutoRefreshFail(adError: AdError?) {
        }

        override fun onBannerAutoRefreshed(adInfo: TUAdInfo?) {
        }

        override fun onBannerClicked(adInfo: TUAdInfo?) {
            AdReporter.reportClick(adEntity, "${adInfo?.getNetworkName()}")
        }

        override fun onBannerClose(adInfo: TUAdInfo?) {
        }

        override fun onBannerFailed(adError: AdError?) {
            // Failure leaves any earlier loaded banner for this code in place, yet the callback
            // still receives null.
            loadingBanners.remove(adEntity.adUnitCode)
            destroyBanner(view)
            AdReporter.reportFail(adEntity, "${adError?.getFullErrorInfo()}")
            callbacks[adEntity.adUnitCode]?.onResult(null)
        }

        override fun onBannerLoaded() {
            AdReporter.reportLoaded(adEntity)
            loadingBanners.remove(adEntity.adUnitCode)
            // The old view for this code is destroyed so that only one loaded banner per code is
            // kept.
            loadedBanners[adEntity.adUnitCode]?.let {
                destroyBanner(it)
            }
            loadedBanners[adEntity.adUnitCode] = view
            callbacks[adEntity.adUnitCode]?.onResult(view)
        }

        override fun onBannerShow(adInfo: TUAdInfo?) {
            // ECPM is multiplied by 100, so 1.25 becomes 125.0. Missing ad info gives 0.0.
            AdReporter.reportShow(adEntity, "${adInfo?.getNetworkName()}", (adInfo?.getEcpm() ?: 0.0) * 100, adInfo?.getCurrency())
            AppApi.reportServerEvent(
                ServerEventReport(
                    1, GsonUtils.toJson2(
                        mapOf(
                            "adType" to adEntity.adType,
                            "ecpm" to (adInfo?.getEcpm() ?: 0.0) * 100,
                            "currency" to adInfo?.getCurrency()
                        )
                    )
                )
            )
        }
    }
}
