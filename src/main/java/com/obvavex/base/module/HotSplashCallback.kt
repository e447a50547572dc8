/*
 * Listens to splash events to restart the session timer and end the hot-splash state.
 */
package com.obvavex.base.module

import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils

class HotSplashCallback internal constructor() : SplashTracker.Listener {
    override fun onSplashStart() {
        AppConfig.launchTime = System.currentTimeMillis()
    }

    override fun onSplashFinish() {
    }

    override fun onSplashDismiss() {
        // Clearing the flag stops onForeground from showing the hot ad again until the next
        // background transition.
        AppEventManager.setHotSplash(false)
        MiscUtils.postRunnable(400L) {
            // This uses the same 3 s to 6 h window as onBackground, measured from onSplashStart or
            // the last reset.
            if (System.currentTimeMillis() - AppConfig.launchTime > 3000L && System.currentTimeMillis() - AppConfig.launchTime < 6 * 60 * 60 * 1000) {
                AppConfig.launchTime = System.currentTimeMillis()
                AppInitializer.reportPendingActions()
            }
        }
    }
}
