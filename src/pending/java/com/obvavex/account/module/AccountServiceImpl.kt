/*
 * Implements the AccountService contract for other modules. The two page openers start
 * LoginActivity and BindMobileActivity directly, and every other method forwards its arguments
 * unchanged to the AccModuleService singleton and returns whatever that call returns. The class is
 * internal, so code outside the module reaches it through the AccountService instance that
 * AccountAppLike registers.
 */
package com.obvavex.account.module

import android.content.Context
import android.view.ViewGroup
import com.obvavex.account.BindMobileActivity
import com.obvavex.account.LoginActivity
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.AccountService

internal class AccountServiceImpl : AccountService {

    override fun openLoginPage(context: Context, isKick: Boolean, toPosition: Int) {
        // isKick and toPosition go straight into the login intent extras.
        LoginActivity.start(context, isKick, toPosition)
    }

    override fun openBindMobilePage(context: Context) {
        BindMobileActivity.start(context)
    }

    override fun logout(forced: Boolean) {
        AccModuleService.logout(forced)
    }

    override fun onHomeChanged(isHome: Boolean) {
        AccModuleService.onHomeChanged(isHome)
    }

    override fun parseWebScheme(scheme: String, paramMap: MutableMap<String, String>): Boolean {
        return AccModuleService.parseWebScheme(scheme, paramMap)
    }

    override fun handleGlobalAnimation(
        decorView: ViewGroup,
        animationParams: AnimationParams,
    ): BasePlayerView? {
        return AccModuleService.handleGlobalAnimation(decorView, animationParams)
    }

    /**
     * Ends in ActivityStackManager.setLogEnabled.
     */
    override fun onLogChanged(enabled: Boolean) {
        AccModuleService.onLogChanged(enabled)
    }

    override fun handleGlobalMessage(type: Int, data: Map<String, Any>): Boolean {
        return AccModuleService.handleGlobalMessage(type, data)
    }

    override fun onInit() {
        AccModuleService.onInit()
    }

    override fun onLoad() {
        AccModuleService.onLoad()
    }
}
