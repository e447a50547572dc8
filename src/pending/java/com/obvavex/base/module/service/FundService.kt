/*
 * Declares the fund module's service contract: opening the subscriptions and B pages, plus the
 * ModuleService lifecycle, animation, message and web-scheme hooks, all abstract with no default
 * bodies.
 */
package com.obvavex.base.module.service

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import moduleapi.ModuleService

interface FundService : ModuleService {

    companion object {
        const val appLikeName = "com.obvavex.fund.dialog.module.FundAppLike"
        /**
         * Both constants are plain class-name strings; nothing in this interface loads or checks
         * them.
         */
        const val subscriptionsActivity = "abc.SubscriptionsActivity"
    }

    fun openSubscriptionsPage(context: Context)

    fun openBPage(context: Context)

    override fun onLoad()

    override fun onInit()

    override fun onLogChanged(isSigned: Boolean)

    override fun handleGlobalAnimation(container: ViewGroup, params: AnimationParams): BasePlayerView?

    override fun handleGlobalMessage(action: Int, data: Map<String, Any>): Boolean

    override fun parseWebScheme(path: String, params: Map<String, String>): Boolean

    override fun onHomeChanged(show: Boolean)
}
