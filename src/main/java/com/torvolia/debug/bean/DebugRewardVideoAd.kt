/*
 * Adapts a TURewardVideoAd to the BaseAdOperate operations for the placement taken from
 * loadAdBean. The SDK object and its listener are built lazily, so the first call to isReady,
 * load, show or any status query creates them. Every SDK callback is forwarded to getListener(),
 * which may be null, and then the event is dropped. Reward and replay events become localized text
 * through onMessage, while load, play, click and close events map to dedicated listener methods.
 * show needs an Activity and a ready ad, and the status checks read the SDK's ad status and cache
 * list.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.core.api.TUAdStatusInfo
import com.torvolia.core.api.TUNetworkConfirmInfo
import com.torvolia.debug.R
import com.torvolia.debug.util.getStringRes
import com.torvolia.rewardvideo.api.TURewardVideoAd
import com.torvolia.rewardvideo.api.TURewardVideoExListener

class DebugRewardVideoAd(private val loadAdBean: LoadAdBean): BaseAdOperate() {

    /**
     * Context and placement id are read from loadAdBean only once, when this lazy block first
     * runs.
     */
    private val rewardVideoAd: TURewardVideoAd by lazy {
        TURewardVideoAd(
            loadAdBean.getContext(),
            loadAdBean.getPlacementId()
        ).also {
            it.setAdListener(object : TURewardVideoExListener {
                override fun onAgainReward(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_again_reward))
                }

                override fun onAgainRewardFailed(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_again_reward_falied))
                }

                override fun onDeeplinkCallback(tuAdInfo: TUAdInfo?, success: Boolean) {
                    getListener()?.onDeeplinkCallback(tuAdInfo,success)
                }

                override fun onDownloadConfirm(p0: Context?, p1: TUAdInfo?, p2: TUNetworkConfirmInfo?) {
                    // The Context argument is dropped, and only the ad info and confirm info are
                    // forwarded.
                    getListener()?.onDownloadConfirm(p1,p2)
                }

                override fun onReward(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_rewarded))
                }

                override fun onRewardFailed(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_reward_falied))
                }

                override fun onRewardedVideoAdAgainPlayClicked(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_again_play_click))
                }

                override fun onRewardedVideoAdAgainPlayEnd(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_again_play_end))
                }

                override fun onRewardedVideoAdAgainPlayFailed(adError: AdError?, adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_again_play_failed))
                }

                override fun onRewardedVideoAdAgainPlayStart(adInfo: TUAdInfo?) {
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_again_play_start))
                }

                override fun onRewardedVideoAdClosed(adInfo: TUAdInfo?) {
                    getListener()?.onAdClosed(adInfo)
                }

                override fun onRewardedVideoAdFailed(amsError: AdError?) {
                    getListener()?.onAdLoadFailed(amsError)
                }

                override fun onRewardedVideoAdLoaded() {
                    // This load callback has no timeout information, so false is always passed
                    // where DebugSplashAd passes the SDK's isTimeout value.
                    getListener()?.onAdLoaded(false)
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo?) {
                    getListener()?.onAdClicked(adInfo)
                }

                override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo?) {
                    getListener()?.onVideoEnd()
                }

                override fun onRewardedVideoAdPlayFailed(
                    amsError: AdError?,
                    adInfo: TUAdInfo?
                ) {
                    getListener()?.onVideoError(amsError)
                }

                override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo?) {
                    getListener()?.onVideoStart()
                    // Play start produces two listener calls in this order: onVideoStart, then
                    // onAdImpressed.
                    getListener()?.onAdImpressed(adInfo)
                }
            })
        }
    }

    override fun isReady(): Boolean {
        return rewardVideoAd.isAdReady
    }

    override fun load() {
        // A null localExtra leaves the ad untouched, and a non-null one is applied before load so
        // this request can use it.
        loadAdBean.localExtra?.let {
            rewardVideoAd.setLocalExtra(it)
        }
        rewardVideoAd.load()
    }

    override fun show(context: Context) {
        // A non-Activity context only yields a message, and nothing is shown.
        if (context is Activity) {
            // An ad that is not ready yields a message and returns without calling the SDK show.
            if (!isReady()) {
                getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
                return
            }
            rewardVideoAd.show(context)
        }else {
            getListener()?.onMessage(getStringRes(R.string.torvolia_debug_context_not_activity))
        }
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        rewardVideoAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun isTopAdSource(adSourceId: String): Boolean {
        val checkAdStatus: TUAdStatusInfo? = rewardVideoAd.checkAdStatus()
        // A null status, null top ad info or a different id all give false, because null never
        // equals the non-null adSourceId.
        return checkAdStatus?.getTUTopAdInfo()?.getAdsourceId() == adSourceId
    }

    override fun hasValidCache(adSourceId: String): Boolean {
        // True only when the SDK returns a cache list that contains an entry with this ad source
        // id, and a null list gives false.
        return rewardVideoAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null
    }

    override fun release() {
        super.release()
    }

}
