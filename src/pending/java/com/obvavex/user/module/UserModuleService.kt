/*
 * Holds the user module's own behaviour, which the service implementation delegates to: it claims
 * one web scheme host and opens the date selector dialog.
 */
package com.obvavex.user.module

import com.obvavex.base.app.BaseActivity
import module.ModuleService
import app.common.AppUtils
import app.common.ResultCallback
import dialog.DateSelectorDialog
import java.util.Date

// onLoad, onHomeChanged and the global animation/message handlers use the interface defaults
object UserModuleService : ModuleService {
    override fun onInit() { }
    override fun onLogChanged(isLogged: Boolean) { }
    /**
     * Returns true for the oneUserDetail host whatever the params hold, and false for any other
     * host.
     */
    override fun parseWebScheme(host: String, params: Map<String, String>): Boolean {
        when (host) {
            "oneUserDetail" -> {
                val topActivity = AppUtils.getTopActivity()
                if (topActivity?.isAlive() == true && params.isEmpty()) {

                }
                return true
            }
        }
        return false
    }

    /**
     * Builds a new dialog on each call and hands the callback to its show.
     */
    fun showDateSelectorDialog(activity: BaseActivity, callback: ResultCallback<Date>) {
        DateSelectorDialog(activity).show(callback)
    }
}
