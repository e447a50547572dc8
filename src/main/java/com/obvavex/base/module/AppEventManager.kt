/*
 * Watches the app move between foreground and background to drive the hot-start splash ad and
 * session reports. Going to background sets the hotSplash flag and reports how long the session
 * lasted. Coming back shows SplashHotActivity if the flag is set and the ads allow it.
 * HotSplashCallback clears the flag when the splash closes. AppConfig.launchTime is shared across
 * these steps: onForeground and onSplashStart set it, and onBackground measures from it.
 */
package com.obvavex.base.module

import android.app.Activity
import app.ads.AdManager
import app.common.AppUtils
import app.network.ActivityLifecycleTracker
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.activity.SplashHotActivity

object AppEventManager {

    private var hotSplash = false

    /**
     * Call once: registerListener adds a new foreground listener on every call.
     */
    fun init() {
        registerListener()
        val splashTracker = SplashTracker(AppUtils.getApp())
        splashTracker.setListener(HotSplashCallback())
    }

    fun registerListener() {
        setHotSplashListenerEnabled(true)
        AppProxy.foregroundDetector.addListener(listener)
    }

    private val listener: ActivityLifecycleTracker.ForegroundListener = object : ActivityLifecycleTracker.ForegroundListener() {
        override fun onStarted(activity: Activity) {

        }
        override fun onForeground() {
            setHotSplashListenerEnabled(true)
            PublicInfo.tempValue3 = "1"
            Analytics.trackEvent("app_launch", hashMapOf("hot_initiate" to ""))
            // hotSplash is true only after a background transition and before the splash is
            // dismissed, so a cold start shows no hot ad here.
            if (isHotSplash() && AdManager.hotSplashAd.advertisementStatus) {
                // The 400 ms delay lets the returning activity come to the top first. The top
                // activity and ad permission are checked again inside the delayed block because
                // they may have changed.
                MiscUtils.postRunnable(400L) {
                    if(null != AppUtils.getTopActivity() && AdManager.shouldShowHotAd()) {
                        SplashHotActivity.start(AppUtils.getTopActivity()!!)
                    }
                }
            }
            MiscUtils.logMarker("onForeground")
            // Set last, so the next onBackground measures the foreground session from this moment.
            AppConfig.launchTime = System.currentTimeMillis()
        }

        override fun onStopped(activity: Activity) {

        }

        override fun onBackground() {
            setHotSplash(true)
            setHotSplashListenerEnabled(false)
            // Cleared on each move to background.
            AppConfig.privacyAccepted = false
            MiscUtils.logMarker("onBackground")
            // durations is the foreground time in milliseconds, e.g. launchTime 0 and now 10000
            // give "10000".
            val newAction = NewActionModel(
                type = "app",
                value = "111",
                durations = (System.currentTimeMillis() - AppConfig.launchTime).toString()
            )
            AppInitializer.reportAction(newAction)
            AppConfig.coldStartTime = System.currentTimeMillis()
            // Pending actions are flushed only for sessions between 3 s and 6 h (21,600,000 ms).
            // For example, 10000 ms flushes, but 2000 ms does not.
            if (System.currentTimeMillis() - AppConfig.launchTime > 3000 && System.currentTimeMillis() - AppConfig.launchTime < 6 * 60 * 60 * 1000) {
                AppConfig.launchTime = System.currentTimeMillis()
                MiscUtils.postRunnable(200) { AppInitializer.reportPendingActions(); }
            }
        }
    }

    fun isHotSplash(): Boolean {
        return hotSplash
    }

    fun setHotSplash(hotSplash: Boolean) {
        this.hotSplash = hotSplash
    }

    /**
     * Stored in UserPrefs, so the value persists across process restarts and defaults to true.
     */
    fun isHotSplashListenerEnabled(): Boolean {
        return UserPrefs.getBoolean("AppEventManger_isHotSplashListener", true)
    }

    fun setHotSplashListenerEnabled(enabled: Boolean) {
        UserPrefs.putBoolean("AppEventManger_isHotSplashListener", enabled)
    }
}
