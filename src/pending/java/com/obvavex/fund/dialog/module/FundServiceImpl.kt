/*
 * Serves FundService for the rest of the app by forwarding the lifecycle, web-scheme, global
 * message and global animation calls to FundModuleService. The two page-opening calls skip the
 * delegate and go straight to SubscriptionsActivity.start and B.openB. It keeps no state of its
 * own, so every forwarded result comes from FundModuleService. FundAppLike creates it, calls
 * onLoad, and only then registers it with ModuleLoader.
 */
package com.obvavex.fund.dialog.module

import abc.B
import abc.SubscriptionsActivity
import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.FundService

class FundServiceImpl : FundService {

    override fun onLoad() = FundModuleService.onLoad()

    override fun onHomeChanged(isHome: Boolean) = FundModuleService.onHomeChanged(isHome)

    override fun onLogChanged(logEnable: Boolean) = FundModuleService.onLogChanged(logEnable)

    /**
     * For example, host gopayview returns true and any host other than gopayview or buygoods
     * returns false, whatever the params hold.
     */
    override fun parseWebScheme(host: String, params: Map<String, String>): Boolean =
        FundModuleService.parseWebScheme(host, params)

    override fun openSubscriptionsPage(context: Context) {
        SubscriptionsActivity.start(context)
    }

    override fun onInit() {
        FundModuleService.onInit()
    }

    override fun openBPage(context: Context) {
        B.openB(context)
    }

    override fun handleGlobalMessage(code: Int, values: Map<String, Any>): Boolean {
        return FundModuleService.handleGlobalMessage(code, values)
    }

    override fun handleGlobalAnimation(container: ViewGroup, animationParams: AnimationParams): BasePlayerView? {
        return FundModuleService.handleGlobalAnimation(container, animationParams)
    }

}
