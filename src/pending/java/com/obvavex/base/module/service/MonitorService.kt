/*
 * Declares the monitor module's contract: opening its page, adding network interceptors to an
 * OkHttp client builder, and the ModuleService lifecycle and dispatch hooks, all abstract.
 */
package com.obvavex.base.module.service

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import moduleapi.ModuleService
import okhttp3.OkHttpClient

interface MonitorService : ModuleService {

    companion object {
        const val appLikeName = "com.obvavex.monitor.module.MonitorAppLike"
    }

    override fun onLoad()

    override fun onInit()

    override fun onLogChanged(isSigned: Boolean)

    /**
     * Interceptors have to be added before builder.build() is called, because a client that was
     * already built does not pick them up.
     */
    fun addNetworkInterceptor(builder: OkHttpClient.Builder)

    fun openMonitorPage(context: Context)

    override fun handleGlobalAnimation(container: ViewGroup, params: AnimationParams): BasePlayerView?

    override fun handleGlobalMessage(action: Int, data: Map<String, Any>): Boolean

    override fun parseWebScheme(path: String, params: Map<String, String>): Boolean

    override fun onHomeChanged(show: Boolean)
}
