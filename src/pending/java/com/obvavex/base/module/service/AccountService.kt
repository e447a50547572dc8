/*
 * Declares the account module's service contract on top of ModuleService: opening the bind-mobile
 * and login pages, logging out, and the shared lifecycle and dispatch hooks, all abstract. Callers
 * reach the implementation through getService, which asks ModuleLoader using the interface's
 * simple name and keeps the result in the companion.
 */
package com.obvavex.base.module.service

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import moduleapi.ModuleService
import moduleloader.ModuleLoader

interface AccountService : ModuleService {

    companion object {
        const val appLikeName = "com.obvavex.account.module.AccountAppLike"
        const val bottomSheetLoginDialog = "com.obvavex.account.BottomSheetLoginDialog"

        private var service: AccountService? = null
        /**
         * A null lookup is not cached, so every call repeats the search until ModuleLoader returns
         * an implementation; after that the stored instance is returned without asking again.
         */
        fun getService(): AccountService? {
            if (service == null) {
                val moduleName = AccountService::class.java.simpleName
                service = ModuleLoader.findService(moduleName)
            }
            return service
        }
    }

    fun openBindMobilePage(context: Context)

    fun openLoginPage(context: Context, bottomDialogLogin: Boolean, toWhichPage: Int)

    override fun onLoad()

    override fun onInit()

    override fun onLogChanged(isSigned: Boolean)

    override fun handleGlobalAnimation(container: ViewGroup, params: AnimationParams): BasePlayerView?

    override fun handleGlobalMessage(action: Int, data: Map<String, Any>): Boolean

    override fun parseWebScheme(path: String, params: Map<String, String>): Boolean

    override fun onHomeChanged(show: Boolean)

    fun logout(callAPI: Boolean)
}
