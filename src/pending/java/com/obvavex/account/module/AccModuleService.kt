/*
 * Singleton module service for the account module, whose log switch handler passes the new state
 * on to ActivityStackManager.
 */
package com.obvavex.account.module

import com.obvavex.base.app.ActivityStackManager
import module.ModuleService

/**
 * 账号
 */
object AccModuleService : ModuleService {

    fun logout(forced: Boolean = false) {
    }

    /**
     * log开关变化时执行的操作
     */
    fun onLogChanged(isEnabled: Boolean) {
        ActivityStackManager.setLogEnabled(isEnabled)
    }

    override fun onInit() {
    }
}
