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
     * Built on first use, so the listener is attached exactly once, before load, show or any
     * status query reaches the ad.
     */
    private val rewardVideoAd: TURewardVideoAd by lazy {
        TURewardVideoAd(
            loadAdBean.j(),
            loadAdBean.p()
        ).also {
            // Every callback uses a null-safe listener call, so events that arrive while no
            // listener is set are dropped.
            it.setAdListener(object : TURewardVideoExListener {
                override fun onAgainReward(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_again_reward.getStringRes())
                }

                override fun onAgainRewardFailed(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_again_reward_falied.getStringRes())
                }

                override fun onDeeplinkCallback(tuAdInfo: TUAdInfo?, success: Boolean) {
                    listener ?.onDeeplinkCallback(tuAdInfo,success)
                }

                // The context argument is dropped; only the ad info and confirm info reach the
                // listener.
                override fun onDownloadConfirm(p0: Context?, p1: TUAdInfo?, p2: TUNetworkConfirmInfo?) {
                    listener ?.onDownloadConfirm(p1,p2)
                }

                override fun onReward(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_rewarded.getStringRes())
                }

                override fun onRewardFailed(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_reward_falied.getStringRes())
                }

                override fun onRewardedVideoAdAgainPlayClicked(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_again_play_click.getStringRes())
                }

                override fun onRewardedVideoAdAgainPlayEnd(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_again_play_end.getStringRes())
                }

                override fun onRewardedVideoAdAgainPlayFailed(adError: AdError?, adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_again_play_failed.getStringRes())
                }

                override fun onRewardedVideoAdAgainPlayStart(adInfo: TUAdInfo?) {
                    listener ?.onMessage(R.string.torvolia_debug_ad_again_play_start.getStringRes())
                }

                override fun onRewardedVideoAdClosed(adInfo: TUAdInfo?) {
                    listener ?.onAdClosed(adInfo)
                }

                override fun onRewardedVideoAdFailed(amsError: AdError?) {
                    listener ?.onAdFailed(amsError)
                }

                override fun onRewardedVideoAdLoaded() {
                    listener ?.onAdLoaded()
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo?) {
                    listener ?.onAdClick(adInfo)
                }

                override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo?) {
                    listener ?.onAdPlayEnd()
                }

                override fun onRewardedVideoAdPlayFailed(
                    amsError: AdError?,
                    adInfo: TUAdInfo?
                ) {
                    listener ?.onAdPlayFailed(amsError)
                }

                // A play start is reported as two events, play start then show, in that order.
                override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo?) {
                    listener ?.onAdPlayStart()
                    listener ?.onAdShow(adInfo)
                }
            })
        }
    }

    override fun isAdReady(): Boolean {
        return rewardVideoAd.isAdReady
    }

    override fun load() {
        // The local extra is set only when o() returns non-null, and always before load() is
        // called.
        loadAdBean.o()?.let {
            rewardVideoAd.setLocalExtra(it)
        }
        rewardVideoAd.load()
    }

    override fun show(context: Context) {
        // A non-Activity context never shows the ad and only produces a message; an Activity with
        // no ready ad also returns early with a message.
        if (context is Activity) {
            if (!isAdReady()) {
                listener ?.onMessage(R.string.torvolia_debug_ad_not_ready.getStringRes())
                return
            }
            rewardVideoAd.show(context)
        }else {
            listener ?.onMessage(R.string.torvolia_debug_context_not_activity.getStringRes())
        }
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        rewardVideoAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun isTopAdSource(adSourceId: String): Boolean {
        val checkAdStatus: TUAdStatusInfo? = rewardVideoAd.checkAdStatus()
        // False when the status or its top ad info is null, because null never equals the non-null
        // adSourceId.
        return checkAdStatus?.getTUTopAdInfo()?.getAdsourceId() == adSourceId
    }

    override fun hasValidCache(adSourceId: String): Boolean {
        // True when any valid cache entry matches the id; a null cache list gives false.
        return rewardVideoAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null
    }

    override fun release() {
        super.release()
    }

}
