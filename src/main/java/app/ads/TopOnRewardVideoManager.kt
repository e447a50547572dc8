/*
 * Keeps one reward video ad per ad unit code in a shared cache, loads ads through the ad SDK and
 * shows them on the top activity. loadAd creates, caches and starts an ad unless the unit's slot
 * already holds one. showVideoAd shows a ready ad at once; otherwise it clears the slot, reloads,
 * and shows the ad once onPreloadResult sees success. showAd swaps in a playback listener that
 * clears the slot and preloads the next ad when play starts, and that passes the reward outcome to
 * the caller on close. All shared state is the adCache map, which both the public calls and the
 * listener callbacks read and write.
 */
package app.ads

import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import app.json.GsonUtils
import com.obvavex.base.R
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
import com.torvolia.rewardvideo.api.TURewardVideoAd
import com.torvolia.rewardvideo.api.TURewardVideoListener

object TopOnRewardVideoManager {

    // Loaded (or loading) reward video ads by ad unit code; null marks a slot to be reloaded.
    private val adCache = mutableMapOf<String, TURewardVideoAd?>()


    /**
     * Returns without loading when the unit's slot holds a non-null ad, whether loaded or still
     * loading; a missing key or a null slot both lead to a new load. The callback gets true or
     * false from the listener set here, but only while that listener stays attached.
     */
    fun loadAd(adEntity: AdEntity, callback: ResultCallback<Boolean>? = null) {
        if (adCache.containsKey(adEntity.adUnitCode) && adCache.get(adEntity.adUnitCode) != null) {
            return
        }

        val rewardVideoAd = TURewardVideoAd(AppUtils.getApp(), adEntity.adUnitCode)
        rewardVideoAd.setAdListener(object : TURewardVideoListener {
            // Reports the finished load, then tells the caller, then reports the loaded state, in
            // that order.
            override fun onRewardedVideoAdLoaded() {
                AdReporter.reportLoadFinished(adEntity)
                callback?.onResult(true)
                AdReporter.reportLoaded(adEntity)
            }

            override fun onRewardedVideoAdFailed(adError: AdError?) {
                // A failed ad leaves the cache (unless a newer load took its slot), so a later
                // loadAd starts a new one.
                adCache.remove(adEntity.adUnitCode, rewardVideoAd)
                AdReporter.reportLoadFinished(adEntity)
                callback?.onResult(false)
                MiscUtils.logMarker("toponError:UNitID:${adEntity.adUnitCode}错误信息"+adError)
                AdReporter.reportLoadFailed(adEntity,  adError?.fullErrorInfo.toString())
            }

            override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo?) {
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo?) {
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: TUAdInfo?) {
            }

            override fun onRewardedVideoAdClosed(adInfo: TUAdInfo?) {
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo?) {
            }

            override fun onReward(adInfo: TUAdInfo?) {
            }

        })
        rewardVideoAd.load()
        // The ad is stored right after load() starts, so later loadAd calls for this unit return
        // early while the load is in flight.
        adCache[adEntity.adUnitCode] = rewardVideoAd
    }

    /**
     * callback receives whether the user earned the reward, or false on a failed reload or play.
     * loadedError receives false only when the reload in the not-ready branch fails.
     */
    fun showVideoAd(
        adEntity: AdEntity,
        callback: ResultCallback<Boolean>,
        loadedError: ResultCallback<Boolean>
    ) {
        // When loadFlag returns false, nothing is shown and neither callback is called.
        if (!MiscUtils.loadFlag("TopOnFreeAdManager_showVideoAd")) return

        val ad = adCache[adEntity.adUnitCode]
        MiscUtils.logMarker("aaaaaaaisadReady"+ad?.isAdReady())
        // A cached ad is shown only if the SDK reports it ready; an ad that is still loading
        // counts as not ready.
        if (ad != null && ad.isAdReady()) {
            showAd(ad, callback, adEntity)
        } else {
            // Not ready: drop the stale ad, load a new one and show it once loaded.
            adCache[adEntity.adUnitCode] = null
            AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
            loadAd(adEntity) { result ->
                onPreloadResult(adEntity, loadedError, callback, result)
            }
        }
    }

    private fun showAd(
        ad: TURewardVideoAd,
        callback: ResultCallback<Boolean>,
        entity: AdEntity
    ) {
        // The listener captures this flag: onReward sets it and onRewardedVideoAdClosed reports
        // it, so closing before the reward yields false.
        var rewarded = false
        // This replaces the listener set in loadAd, so from here on load events are only reported
        // and never reach a loadAd callback.
        ad.setAdListener(object : TURewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                AdReporter.reportLoaded(entity)
            }

            override fun onRewardedVideoAdFailed(adError: AdError?) {
                MiscUtils.logMarker("toponErroronRewardedVideoAdFailed:"+adError)
                AdReporter.reportLoadFailed(entity,  adError?.fullErrorInfo.toString())
            }

            override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo) {

                // The shown ad is used up; preload the next one.
                adCache[entity.adUnitCode] = null
                // The slot was just set to null, so loadAd does not return early and starts a
                // fresh ad for the next show.
                loadAd(entity)

                AdReporter.reportPlayStart(
                    entity,
                    adInfo.networkName,
                    adInfo.ecpm * 100,
                    adInfo.currency
                )

                val postData =
                    mapOf(
                        "adType" to entity.adType,
                        "ecpm" to adInfo.ecpm * 100,
                        "currency" to adInfo.currency
                    )

                // Event type 1 is sent at play start and type 2 in onReward, both with the same
                // JSON payload.
                AppApi.reportServerEvent(ServerEventReport(1, GsonUtils.toJson2(postData)))
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo) {
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: TUAdInfo?) {
                // Removes the entry only while it still maps to this ad, so a newer ad preloaded
                // for the unit stays cached.
                adCache.remove(entity.adUnitCode, ad)
                callback.onResult(false)
                AppApi.reportError(
                     14, sub1 = adError?.code, message = adError.toString()
                )

                AdReporter.reportPlayFailed(
                    entity.adType,
                    entity.adUnitIdentifier,
                    entity.adUnitCode,
                    adInfo?.networkPlacementId.toString(),
                    adError?.fullErrorInfo.toString(),
                    adInfo?.networkName.toString(),
                    adInfo?.ecpm?.times(100)?:0.0
                )
            }

            override fun onRewardedVideoAdClosed(adInfo: TUAdInfo) {
                callback.onResult(rewarded)
                AppInitializer.reportAction(
                    NewActionModel(
                        actionType = ActionTypeEnum.CLICK_303.value,
                        pageName = PageNameEnum.ADS_PAGE.value,
                        moduleName = ModuleNameEnum.ADS_DETAILS.value,
                        buttonName = ButtonNameEnum.CLOSE_GUANGGAO.value,
                        adType = entity.adType,
                        ad_identifier = entity.adUnitIdentifier,
                        ad_unit_id = entity.adUnitCode
                    )
                )
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo) {
                AdReporter.reportPlayClicked(entity, adInfo.networkName)
            }

            override fun onReward(adInfo: TUAdInfo) {
                rewarded = true
                AdReporter.reportRewarded(entity, adInfo.networkName)

                val postData =
                    mapOf(
                        "adType" to entity.adType,
                        "ecpm" to adInfo.ecpm * 100,
                        "currency" to adInfo.currency
                    )

                AppApi.reportServerEvent(ServerEventReport(2, GsonUtils.toJson2(postData)))
            }
        })
        // The unit identifier serves as the SDK scenario id for this show.
        val config = TUShowConfig.Builder().scenarioId(entity.adUnitIdentifier).build()
        ad.show(AppUtils.getTopActivity(), config)
    }

    /**
     * Runs as the loadAd callback from showVideoAd's not-ready branch. On success it shows
     * whatever ad the unit's slot holds; on failure both callbacks get false, loadedError first.
     */
    private fun onPreloadResult(
        entity: AdEntity,
        loadedError: ResultCallback<Boolean>,
        callback: ResultCallback<Boolean>,
        result: Boolean
    ) {
        MiscUtils.logMarker("广告加载状态"+result)
        if (result) {
            val adEntity = adCache[entity.adUnitCode]
            // If the slot was cleared between the load and this check, nothing is shown.
            if (adEntity != null) {
                showAd(adEntity, callback, entity)
            }
        } else {
            loadedError.onResult(false)
            callback.onResult(false)
        }
    }
}
