/*
 * Declares the user module's service contract: opening the I, H, D, E and feedback pages, showing
 * a date selector on a BaseActivity, and the ModuleService lifecycle, animation, message and
 * web-scheme hooks. The companion holds only class-name string constants.
 */
package com.obvavex.base.module.service

import android.content.Context
import android.view.ViewGroup
import appsupport.ResultCallback
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import moduleapi.ModuleService
import java.util.Date

interface UserService : ModuleService {

    companion object {
        const val appLikeName = "com.obvavex.user.module.UserAppLike"
        const val h = "z.H"
        const val bottomSheetLoginDialog = "com.obvavex.user.dialog.BottomSheetLoginDialog"
    }

    fun openIPage(context: Context)

    fun openHPage(context: Context)

    fun openDPage(context: Context)

    fun openEPage(context: Context, beanType: Int)

    fun openFeedBackPage(context: Context)

    override fun onLoad()

    override fun onInit()

    override fun onLogChanged(isSigned: Boolean)

    override fun handleGlobalAnimation(container: ViewGroup, params: AnimationParams): BasePlayerView?

    override fun handleGlobalMessage(action: Int, data: Map<String, Any>): Boolean

    override fun parseWebScheme(path: String, params: Map<String, String>): Boolean

    override fun onHomeChanged(show: Boolean)

    /**
     * The chosen Date is delivered through callback; the function itself returns nothing.
     */
    fun showDateSelectorDialog(activity: BaseActivity, callback: ResultCallback<Date>)
}
