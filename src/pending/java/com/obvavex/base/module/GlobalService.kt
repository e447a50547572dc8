/*
 * Reacts to module broadcasts: onLogChanged sends sign-in to onLogin and sign-out to onLogout, and
 * onHomeChanged shows the floating view or, when home hides and the activity stack is empty, calls
 * into Glide. Login cancels any scheduled heartbeat before looping again, sets the
 * GlobalService_InitData_Once key in ApiConfig and then refreshes UserManager. Logout removes that
 * key, cleans the session and AppDatabase, and cancels the heartbeat last.
 */
package com.obvavex.base.module

import appsupport.ResourceProvider
import com.bumptech.glide.Glide
import com.obvavex.base.app.ActivityStackManager
import com.obvavex.base.components.FloatingViewManager
import com.obvavex.base.model.ApiConfig
import com.obvavex.base.model.AppDatabase
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.CommUtil
import moduleapi.ModuleService
import moduleloader.SessionCleaner

object GlobalService : ModuleService {

    private var heartBeatRunnable: Runnable? = null

    override fun onInit() {}

    private fun loopHeartBeat() = Unit

    private fun onLogin() {
        CommUtil.cancelOnMainThread(heartBeatRunnable)
        loopHeartBeat()

        ApiConfig.setInitialized("GlobalService_InitData_Once")

        UserManager.refresh()
    }

    private fun onLogout() {
        // Removing the key lets the next onLogin set it again.
        ApiConfig.remove("GlobalService_InitData_Once")
        SessionCleaner.clean()
        AppDatabase.clear()

        CommUtil.cancelOnMainThread(heartBeatRunnable)
    }

    fun checkHeartBeat() {
        if (heartBeatRunnable == null) {
            loopHeartBeat()
        }
    }

    override fun onLogChanged(isSigned: Boolean) {
        if (isSigned) {
            onLogin()
        } else {
            onLogout()
        }
    }

    override fun onHomeChanged(show: Boolean) {
        if (show) {
            FloatingViewManager.show()
        } else if (ActivityStackManager.getStack().getActivities().isEmpty()) {
            // 页面栈为空时
            Glide.ʽ(ResourceProvider.getContext()).ʼ()
        }
    }
}
