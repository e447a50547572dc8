/*
 * Declares the main module's service contract: opening the main page by code or by tab, switching
 * tabs, opening the follow-and-history, G and play-details pages, and the ModuleService hooks.
 * getService looks the implementation up through ModuleLoader by the simple name HomeService and
 * keeps it in the companion once found.
 */
package com.obvavex.base.module.service

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import mainpage.MainPageArgs
import moduleapi.ModuleService
import moduleloader.ModuleLoader

interface HomeService : ModuleService {

    companion object {
        const val appLikeName = "com.obvavex.main.module.HomeAppLike"
        const val mainActivity = "bc.MainActivity"

        private var service: HomeService? = null
        /**
         * Only a non-null result ends the lookup; until then each call queries ModuleLoader again.
         */
        fun getService(): HomeService? {
            if (service == null) {
                val moduleName = HomeService::class.java.simpleName
                service = ModuleLoader.findService(moduleName)
            }
            return service
        }
    }

    fun openMainPage(context: Context, code: Int)

    /**
     * Unlike the Int overload, this one accepts a null context and a null tab.
     */
    fun openMainPage(context: Context?, tab: MainPageArgs.Box?)

    fun openFollowAndHistoryPage(context: Context)

    fun openGPage(context: Context)

    override fun onLoad()

    override fun onInit()

    override fun onLogChanged(isSigned: Boolean)

    override fun handleGlobalAnimation(container: ViewGroup, params: AnimationParams): BasePlayerView?

    override fun handleGlobalMessage(action: Int, data: Map<String, Any>): Boolean

    override fun parseWebScheme(path: String, params: Map<String, String>): Boolean

    override fun onHomeChanged(show: Boolean)

    fun openMainPageSwitchToTab(tab: Int)

    fun openPlayDetailsPage(
        context: Context, id: String, type: Int, hls: Int, sourceType: Int, autoPay: Boolean,
        columnTag: Boolean?)
}
