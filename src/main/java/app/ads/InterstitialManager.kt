/*
 * Loads and shows interstitial ads through the TUInterstitial SDK, keeping at most one ad object
 * per ad unit code in a shared map. loadAd creates an ad, attaches InterstitialLoadListener,
 * starts the load and stores the ad; showAd either shows a cached ready ad or loads first and
 * shows once the load succeeds and the action callback agrees. Before showing, showInterstitial
 * swaps in InterstitialShowListener, so later load events no longer reach the load listener. The
 * show listener clears the cache entry on display, may start the next load, and reports revenue,
 * clicks, closes and video errors. A failed load also clears the entry, so a later loadAd starts
 * again.
 */
package app.ads

import app.api.AppApi
import app.callback.ActionCallback
import app.common.AppUtils
import app.common.ResultCallback
import app.json.GsonUtils
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.ServerEventReport
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.util.MiscUtils
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUShowConfig
import com.torvolia.interstitial.api.TUInterstitial
import com.torvolia.interstitial.api.TUInterstitialListener

object InterstitialManager {
    // 插屏UID 和插屏广告的映射 用于插屏广告复用
    private val interstitialCache = mutableMapOf<String, TUInterstitial?>()


    fun loadAd(
        adEntity: AdEntity,
        callback: ResultCallback<Boolean>? = null
    ) {
        // Returns when any non-null ad is stored, whether it is loaded or still loading; in that
        // case the given callback is never called.
        if (interstitialCache.containsKey(adEntity.adUnitCode) && interstitialCache[adEntity.adUnitCode] != null) {
            //已经有缓存，不需要加载
            return
        }

        // 加载插屏广告
        val interstitial = TUInterstitial(AppUtils.getApp(), adEntity.adUnitCode)
        // The listener is attached before load() so that the load result reaches this callback.
        interstitial.setAdListener(InterstitialLoadListener(callback, adEntity))
        AdReporter.onLoadStart(adEntity)
        interstitial.load()
        // The ad is stored as soon as its load starts, so a repeat call made during loading stops
        // at the cache check above.
        interstitialCache[adEntity.adUnitCode] = interstitial
    }


    private fun showInterstitial(
        interstitial: TUInterstitial,
        tr: ResultCallback<String>,
        adEntity: AdEntity,
        autoLoad: Boolean?
    ) {
        // Replaces the load listener. From here on, show, click, close and video error events go
        // to InterstitialShowListener.
        interstitial.setAdListener(InterstitialShowListener(tr, adEntity, autoLoad))
        val config = TUShowConfig.Builder()
            .scenarioId(adEntity.adUnitIdentifier)
            .build()
        interstitial.show(AppUtils.getTopActivity(), config)
    }

    /**
     * Reports to callBack with "show", "close" or "error". callBackLoadSuccess is only called on
     * the path that loads first.
     */
    fun showAd(
        adEntity: AdEntity,
        isNeedLoad: Boolean,
        callBack: ResultCallback<String>,
        callBackLoadSuccess: ResultCallback<Boolean>,
        autoLoad: Boolean? = true,
        actionCallback: ActionCallback<Boolean>? = null
    ) {
        // Unless this stored flag is set, the method does nothing and no callback fires.
        if (MiscUtils.loadFlag("TopOnFreeAdManager_showIntsAd")) {
            val interstitial = interstitialCache[adEntity.adUnitCode]
            MiscUtils.logMarker("aaaaaaaisadReady" + interstitial?.isAdReady())
            // isAdReady separates a finished load from a cached ad that is still loading or is
            // unusable.
            if (interstitial != null && interstitial.isAdReady()) {
                // 已经有极速缓存且有效，直接显广告
                showInterstitial(interstitial, callBack, adEntity, autoLoad)
            } else {
                //重置缓存
                interstitialCache[adEntity.adUnitCode] = null
                // Because the entry was cleared above, the loadAd calls below create a new ad
                // instead of returning early on the unready one.
                if (isNeedLoad) {
                    // This lambda becomes the InterstitialLoadListener callback, so it runs once
                    // when the load succeeds or fails.
                    loadAd(adEntity) { loadSuccess ->
                        MiscUtils.logMarker("广告加载状态${loadSuccess}")
                        if (loadSuccess) {
                            callBackLoadSuccess.onResult(true)
                            // Without an actionCallback the ad is loaded but not shown.
                            val autoShow = actionCallback?.invoke() ?: false
                            if (autoShow) {
                                // The ad is read back from the cache because a load failure would
                                // have set the entry to null. After a success, the entry holds the
                                // ad that loadAd stored.
                                val interstitial = interstitialCache[adEntity.adUnitCode]
                                if (interstitial != null) {
                                    // 2. 广告尚未加载完成，先加载广告 再显广告
                                    showInterstitial(interstitial, callBack, adEntity, autoLoad)
                                }
                            }
                        } else {
                            //加载失败
                            callBackLoadSuccess.onResult(false)
                            // On a load failure, both callbacks are told: callBackLoadSuccess gets
                            // false and callBack gets "error".
                            callBack.onResult("error")
                        }
                    }
                } else {
                    // 插屏广告无缓存，预加载后回调失败
                    loadAd(adEntity)
                    // The caller gets "error" at once while the preload continues. The result of
                    // that load is not observed here.
                    callBack.onResult("error")
                }
            }
        }
    }


    /**
     * 插屏广告加载监听器
     */
    class InterstitialLoadListener(
        private val callback: ResultCallback<Boolean>?,
        private val adEntity: AdEntity
    ) : TUInterstitialListener {

        override fun onInterstitialAdLoaded() {
            // The caller is notified before the loaded event is reported.
            callback?.onResult(true)
            AdReporter.onLoaded(adEntity)
        }

        override fun onInterstitialAdLoadFail(adError: AdError?) {
            // Clearing the entry lets the next loadAd or showAd create a fresh ad for this unit
            // code.
            interstitialCache[adEntity.adUnitCode] = null
            callback?.onResult(false)
            //请求失败时
            MiscUtils.logMarker("toponError:UNitID:${adEntity.adUnitCode}错误信息$adError")
            // When adError is null, the reported message is the string "null".
            AdReporter.onLoadFailed(adEntity, adError?.fullErrorInfo.toString())
        }

        override fun onInterstitialAdClicked(adInfo: TUAdInfo?) {
        }

        override fun onInterstitialAdShow(adInfo: TUAdInfo?) {

        }

        override fun onInterstitialAdClose(adInfo: TUAdInfo?) {

        }

        override fun onInterstitialAdVideoStart(adInfo: TUAdInfo?) {
        }

        override fun onInterstitialAdVideoEnd(adInfo: TUAdInfo?) {
        }

        override fun onInterstitialAdVideoError(adError: AdError?) {

        }
    }

    /**
     * 插屏广告展示监听器
     */
    class InterstitialShowListener(
        private val callBack: ResultCallback<String>,
        private val adEntity: AdEntity,
        private val autoLoad: Boolean?
    ) : TUInterstitialListener {

        override fun onInterstitialAdShow(adInfo: TUAdInfo) {
            callBack.onResult("show")
            // 6.清除缓存的广告对象
            interstitialCache[adEntity.adUnitCode] = null

            // 7. 可以根据配置决定是否重新加载广告
            if (autoLoad == true) {
                // The entry was set to null just above, so this loadAd does not return early and a
                // fresh ad replaces the one on screen.
                loadAd(adEntity)
            }
            //上报ecpm(每千次收入)
            val ecpm = adInfo.ecpm * 100
            // The ecpm above is the SDK value times 100, for example 1.25 becomes 125. This scaled
            // value goes into both the revenue report and the server event.
            val currency = adInfo.currency
            //上报广告收益
            AdReporter.onRevenue(adEntity, adInfo.networkName, ecpm, currency)
            //上报服务器广告ECPM
            val map = mapOf(
                "adType" to adEntity.adType, "ecpm" to ecpm, "currency" to currency
            )
            // The JSON of adType, ecpm and currency is sent as a server event with actionType 1.
            val gson = GsonUtils.toJson2(map)
            AppApi.reportServerEvent(ServerEventReport(actionType = 1, eventCustomJson = gson))
        }

        override fun onInterstitialAdClicked(info: TUAdInfo) {
            AdReporter.onClicked(adEntity, info.networkName)
        }

        override fun onInterstitialAdClose(adInfo: TUAdInfo?) {
            // "close" reaches the caller before the close action is reported with the ad's type,
            // identifier and unit code.
            callBack.onResult("close")
            AppInitializer.reportAction(
                NewActionModel(
                    actionType = ActionTypeEnum.CLICK_303.value,
                    pageName = PageNameEnum.ADS_PAGE.value,
                    moduleName = ModuleNameEnum.ADS_DETAILS.value,
                    buttonName = ButtonNameEnum.CLOSE_GUANGGAO.value,
                    viewType = adEntity.adType,
                    topOnId = adEntity.adUnitIdentifier,
                    adToponCode = adEntity.adUnitCode
                )
            )
        }

        override fun onInterstitialAdVideoStart(adInfo: TUAdInfo?) {
        }

        override fun onInterstitialAdVideoEnd(adInfo: TUAdInfo) {
        }

        override fun onInterstitialAdLoadFail(adError: AdError?) {
        }

        override fun onInterstitialAdLoaded() {

        }

        override fun onInterstitialAdVideoError(adError: AdError?) {
            // A video error tells the caller "error" but leaves the cache entry as it is. The
            // error code is sent as sub1 and may be null.
            callBack.onResult("error")
            //上报服务器播放视频错误
            AppApi.reportError(
                errorType = 14,
                message = adError.toString(),
                sub1 = adError?.code
            )
        }
    }
}
