/*
 * Shows a full-screen hot-start splash that displays a pending ad and then closes itself. onCreate
 * arms a six-second finish timer, leaves at once when the hot splash ad is switched off, and after
 * 500 ms hands the pending ad to the open-ad or interstitial path according to its unit
 * identifier. Each ad callback cancels or restarts that shared timer, and calls finish on failure,
 * close or error. finish posts HotSplashEvent(false) and onResume posts HotSplashEvent(true), so
 * subscribers can tell whether the splash is on screen.
 */
package com.obvavex.base.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ads.AdManager
import app.ads.InterstitialManager
import app.ads.SplashAdManager
import app.binding.SplashHotBinding
import app.common.AppUtils
import org.greenrobot.eventbus.EventBus
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.app.AppProxy
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.event.HotSplashEvent
import com.obvavex.base.util.MiscUtils

//热启动
class SplashHotActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            // Launches only when saveFlag returns true for this key with 2000L and the registry
            // knows MainActivity by name; otherwise the call does nothing.
            if (MiscUtils.saveFlag("base_SplashHotActivity", 2000L) && AppProxy.moduleRegistry.hasActivityByName(
                    "com.obvavex.base.view.activity.MainActivity"
                )
            ) {
                val intent = Intent(context, SplashHotActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    private lateinit var binding: SplashHotBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashHotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val vEmpty = binding.vEmpty
        setTranslucentStatusBar(vEmpty, true)

        // Fallback timer: unless a callback cancels it, the activity finishes after 6000 ms,
        // including when the ad identifier matches neither branch below.
        MiscUtils.postRunnable(6000, finishRunnable)

        //是否有广告
        val openAd = AdManager.hotSplashAd
        if (!openAd.advertisementStatus) {
            finish()
            return
        }

        binding.adContainer.postDelayed({
            val ad = AdManager.getPendingHotAd()
            if (ad != null) {
                when (ad.adUnitIdentifier) {
                    "RadReel_Lite_Android_Int_Openad_hot" -> loadInterstitialAd(ad)
                    "RadReel_Lite_Android_open_hot" -> loadOpenAd(ad)
                }
            } else {
                finish()
            }
        }, 500)
    }

    private val finishRunnable = Runnable {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        MiscUtils.cancelRunnable(finishRunnable)
    }

    override fun finish() {
        EventBus.getDefault().post(HotSplashEvent(false))
        super.finish()
    }

    //禁止返回
    override fun onBackPressed() {
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(HotSplashEvent(true))
    }

    private fun loadOpenAd(entity: AdEntity) {

        SplashAdManager.loadSplashAd(entity, null, {
            if (it) {
                //成功
                binding.llRadReel.visibility = View.GONE
                binding.tvRadReel.visibility = View.GONE

                // A loaded open ad restarts the fallback, so the 6000 ms now count from the load
                // rather than from onCreate.
                MiscUtils.cancelRunnable(finishRunnable)
                MiscUtils.postRunnable(6000, finishRunnable)
            } else {
                //失败
                MiscUtils.cancelRunnable(finishRunnable)
                finish()
            }
        }, { ad ->
            ad.show(AppUtils.getTopActivity(), binding.adContainer)
        }) {
            MiscUtils.cancelRunnable(finishRunnable)
        }
    }

    private fun loadInterstitialAd(entity: AdEntity) {
        InterstitialManager.showAd(entity, true, {
            when (it) {
                "show" -> {
                    MiscUtils.cancelRunnable(finishRunnable)
                }

                "close" -> {
                    MiscUtils.cancelRunnable(finishRunnable)
                    finish()
                }

                "error" -> {
                    MiscUtils.cancelRunnable(finishRunnable)
                    finish()
                }
            }
        }, {
        }, false) {
            // Returns false when the activity is already going away; otherwise it stops the
            // countdown so the timer cannot close the screen under the interstitial, and returns
            // true.
            if (isFinishing || isDestroyed) {
                false
            } else {
                //取消倒计时
                MiscUtils.cancelRunnable(finishRunnable)
                true
            }
        }
    }

}
