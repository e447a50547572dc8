/*
 * Keeps one banner slot refreshed on a pausable timer. scheduleRefresh starts a timer, and each
 * tick builds a new banner view and resets the delay. The banner's listener then hands the loaded
 * view to the caller's callback. Shared state tracks the timer, the banner being loaded and the
 * banner last delivered, so an old banner is destroyed only once its successor is delivered.
 * destroy stops the timer and releases both banners.
 */
package app.ads

import android.view.View
import android.widget.FrameLayout
import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import app.json.GsonUtils
import app.json.NumberUtils
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.ServerEventReport
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.PausableTimer
import com.torvolia.banner.api.TUBannerListener
import com.torvolia.banner.api.TUBannerView
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import kotlinx.coroutines.MainScope

object BannerAdManager {

    private var refreshTimer: PausableTimer? = null
    private var previousBanner: TUBannerView? = null
    private var currentBanner: TUBannerView? = null
    /**
     * Only true counts as paused; null behaves like false.
     */
    private var paused: Boolean? = false

    /**
     * Only records the flag, which scheduleRefresh reads for new timers; a running timer is left
     * as it is.
     */
    fun setPaused(paused: Boolean?) {
        this.paused = paused
    }

    /**
     * Nothing loads immediately; the first banner is created when the timer first fires.
     */
    fun showBanner(entity: AdEntity, callback: ResultCallback<View>) {
        scheduleRefresh(entity, callback)
    }

    fun pauseRefresh() {
        refreshTimer?.pause()
    }

    fun resumeRefresh() {
        refreshTimer?.resume(MainScope())
    }

    fun scheduleRefresh(entity: AdEntity, callback: ResultCallback<View>) {
        // Cancelling first ensures only one timer drives refreshes.
        cancelRefresh()

        // getTime gives seconds, keyed by the running show counter, so a value of 30 becomes 30000
        // ms.
        val delayMillis = AdManager.getActiveBannerAd()
            .getTime(PublicInfo.topOnFeedStreamShowTime) * 1000L

        refreshTimer = PausableTimer(delayMillis) {
            onRefreshTick(entity, callback)
        }
        refreshTimer?.start(MainScope())

        // Keep the new timer paused if refreshing is currently suspended
        if (paused == true) {
            refreshTimer?.pause()
        }
    }

    fun cancelRefresh() {
        refreshTimer?.stop()
        refreshTimer = null
    }

    private fun onRefreshTick(entity: AdEntity, callback: ResultCallback<View>) {
        createBanner(entity, callback)

        val delayMillis = AdManager.getActiveBannerAd()
            .getTime(PublicInfo.topOnFeedStreamShowTime) * 1000L

        // createBanner has already raised the show counter, so the next interval is looked up with
        // the new count.
        refreshTimer?.setDelay(delayMillis)
    }

    fun destroy() {
        cancelRefresh()
        destroyBanner(currentBanner)
        currentBanner = null
        destroyBanner(previousBanner)
        previousBanner = null
    }

    private fun deliverBanner(entity: AdEntity, callback: ResultCallback<View>) {
        val next = currentBanner
        // currentBanner is the view whose load just finished.
        callback.onResult(next)

        // The previously shown banner is replaced by the freshly loaded one
        destroyBanner(previousBanner)
        // Current and previous now point to the same view, so createBanner's identity check will
        // not destroy the banner on screen.
        previousBanner = currentBanner
    }

    fun destroyBanner(banner: TUBannerView?) {
        if (banner == null) return
        NumberUtils.removeFromParent(banner)
        banner.setBannerAdListener(null)
        banner.destroy()
    }

    fun createBanner(entity: AdEntity, callback: ResultCallback<View>) {
        // A banner that was never delivered is released before it is replaced.
        if (currentBanner !== previousBanner) destroyBanner(currentBanner)
        // The view is full screen width and 50 dp tall. These sizes go both into the local extras
        // and into the layout params.
        currentBanner = TUBannerView(AppProxy.application).apply {
            setPlacementId(entity.adUnitCode)
            setBannerAdListener(BannerListener(entity, callback))

            val app = AppProxy.application
            val width = app.resources.displayMetrics.widthPixels
            val height = AppUtils.dp2px(50f)

            val bundle = HashMap<String, Any>().apply {
                put("key_width", width)
                put("key_height", height)
            }
            setLocalExtra(bundle)

            layoutParams = FrameLayout.LayoutParams(
                width, height
            )
            loadAd()
        }

        // The counter rises on every creation, before the load result is known.
        PublicInfo.topOnFeedStreamShowTime += 1

        AdReporter.reportBannerCreated(entity)
    }

    private class BannerListener(
        private val entity: AdEntity,
        private val callback: ResultCallback<View>
    ) : TUBannerListener {


        override fun onBannerAutoRefreshFail(error: AdError?) {
            // no action
        }

        override fun onBannerClicked(adInfo: TUAdInfo?) {
            // A missing adInfo or network name is reported as the text "null".
            AdReporter.reportBannerClick(entity, adInfo?.networkName.toString())
        }

        override fun onBannerClose(adInfo: TUAdInfo?) {
            // no action
        }

        /**
         * The caller receives null on failure. The last delivered banner stays in previousBanner
         * until a later success or destroy.
         */
        override fun onBannerFailed(error: AdError?) {
            AdReporter.reportBannerFail(entity, error?.fullErrorInfo.toString())
            callback.onResult(null)
        }

        override fun onBannerLoaded() {
            AdReporter.reportBannerLoad(entity)
            deliverBanner(entity, callback)
        }

        override fun onBannerShow(adInfo: TUAdInfo?) {
            // ecpm is multiplied by 100, with a missing value counting as 0.0. The same figure
            // goes to the server event below.
            AdReporter.reportBannerShow(
                entity, adInfo?.networkName.toString(), (adInfo?.ecpm ?: 0.0) * 100, adInfo?.currency
            )

            AppApi.reportServerEvent(
                ServerEventReport(
                    actionType = 1,
                    eventCustomJson = GsonUtils.toJson2(
                        mapOf(
                            "adType" to entity.adType,
                            "ecpm" to (adInfo?.ecpm ?: 0.0) * 100,
                            "currency" to adInfo?.currency
                        )
                    )
                )
            )
        }

        override fun onBannerAutoRefreshed(adInfo: TUAdInfo?) {
            // no action
        }

    }
}
