/*
 * Loads a splash ad for one ad unit and relays its events to caller callbacks. loadSplashAd needs
 * a top activity. It builds a listener, creates the ad, stores it in splashAd, then links the
 * listener to that ad and starts loading. callbackAd gets true on load and false on no-fill or
 * dismissal, so it can be called twice for one ad. loadCallback receives the loaded ad, and
 * showCallback fires when the ad is shown.
 */
package app.ads

import android.annotation.SuppressLint
import android.widget.FrameLayout
import app.common.AppUtils
import app.common.ResultCallback
import app.api.AppApi
import app.json.GsonUtils
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.model.ServerEventReport
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.splashad.api.TUSplashAd
import com.torvolia.splashad.api.TUSplashAdEZListener
import com.torvolia.splashad.api.TUSplashAdExtraInfo

/**
 * 开屏广告
 */
object SplashAdManager {

    /**
     * One listener is created per loadSplashAd call. Only callbackAd is required; the other
     * callbacks may be null.
     */
    private class SplashAdListener(
        private val adEntity: AdEntity,
        private val loadCallback: ResultCallback<TUSplashAd>?,
        private val callbackAd: ResultCallback<Boolean>,
        private val showCallback: ResultCallback<Boolean>?
    ) : TUSplashAdEZListener() {

        /**
         * Set by loadSplashAd right after the ad is constructed and before loadAd is called.
         */
        var ad: TUSplashAd? = null

        override fun onAdLoaded() {
            // The request is reported only once its outcome is known, always paired with a loaded
            // or fail report.
            AdReporter.reportRequest(adEntity)
            AdReporter.reportLoaded(adEntity)
            // Passes the instance this listener belongs to, even if a newer loadSplashAd call has
            // replaced splashAd.
            loadCallback?.onResult(ad)
            callbackAd.onResult(true)
        }

        override fun onNoAdError(adError: AdError?) {
            AdReporter.reportRequest(adEntity)
            AdReporter.reportFail(adEntity, "${adError?.getFullErrorInfo()}")
            callbackAd.onResult(false)
        }

        override fun onAdShow(atAdInfo: TUAdInfo?) {
            showCallback?.onResult(true)

            AdReporter.reportShow(
                adEntity,
                atAdInfo?.getNetworkName() ?: "",
                (atAdInfo?.getEcpm() ?: 0.0) * 100, atAdInfo?.getCurrency()
            )
            AppApi.reportServerEvent(
                ServerEventReport(
                    1, GsonUtils.toJson2(
                        mapOf(
                            "adType" to adEntity.adType,
                            "ecpm" to (atAdInfo?.getEcpm() ?: 0.0) * 100,
                            "currency" to atAdInfo?.getCurrency()
                        )
                    )
                )
            )
        }

        override fun onAdClick(atAdInfo: TUAdInfo?) {
            AdReporter.reportClick(adEntity, atAdInfo?.getNetworkName() ?: "")
        }

        override fun onAdDismiss(adInfo: TUAdInfo?, extraInfo: TUSplashAdExtraInfo?) {
            // Dismissal reports false, the same value as a no-fill.
            callbackAd.onResult(false)
        }
    }

    /**
     * Replaced on each loadSplashAd call; it can be read from outside but set only here.
     */
    @SuppressLint("StaticFieldLeak")
    var splashAd: TUSplashAd? = null
        private set

    fun loadSplashAd(
        adEntity: AdEntity,
        view: FrameLayout? = null,
        callbackAd: ResultCallback<Boolean>,
        loadCallback: ResultCallback<TUSplashAd>? = null,
        showCallback: ResultCallback<Boolean>? = null,
    ) {
        // With no top activity the call returns silently, and callbackAd is never invoked.
        AppUtils.getTopActivity() ?: return
        val listener = SplashAdListener(adEntity, loadCallback, callbackAd, showCallback)
        splashAd = TUSplashAd(
            AppUtils.getTopActivity(), adEntity.adUnitCode,
            listener, 6
        )
        // Assigned after construction because the ad's constructor already needs the listener.
        listener.ad = splashAd
        splashAd?.loadAd()
    }
}
