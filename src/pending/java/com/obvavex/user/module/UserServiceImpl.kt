/*
 * Implements the user service that UserAppLike registers. Lifecycle events, scheme parsing, the
 * date dialog and the global animation and message hooks are forwarded to the UserModuleService
 * object. Page-opening calls go straight to each page's open or start. The class keeps no state of
 * its own.
 */
package com.obvavex.user.module

import android.content.Context
import android.view.ViewGroup
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.AnimationParams
import com.obvavex.base.components.anim.BasePlayerView
import com.obvavex.base.module.service.UserService
import app.common.ResultCallback
import page.DPage
import page.EPage
import com.obvavex.base.view.activity.FeedBackActivity
import page.HPage
import page.IPage
import java.util.Date

@Suppress("unused")
class UserServiceImpl : UserService {
    /**
     * Runs before the service is registered, since UserAppLike.onCreate calls it first.
     */
    override fun onLoad() {
        UserModuleService.onLoad()
    }

    override fun onInit() {
        UserModuleService.onInit()
    }

    override fun onHomeChanged(isHome: Boolean) {
        UserModuleService.onHomeChanged(isHome)
    }

    override fun onLogChanged(isLogged: Boolean) {
        UserModuleService.onLogChanged(isLogged)
    }

    /**
     * The index is passed through unchanged, and what it selects is left to EPage.
     */
    override fun openEPage(context: Context, index: Int) {
        EPage.open(context, index)
    }

    /**
     * Each call shows a fresh dialog, because the module object constructs a new one every time.
     */
    override fun showDateSelectorDialog(activity: BaseActivity, callback: ResultCallback<Date>) {
        UserModuleService.showDateSelectorDialog(activity, callback)
    }

    override fun openFeedBackPage(context: Context) {
        FeedBackActivity.start(context)
    }

    override fun openDPage(context: Context) {
        DPage.open(context)
    }

    override fun openIPage(context: Context) {
        IPage.open(context)
    }

    override fun openHPage(context: Context) {
        HPage.open(context)
    }

    /**
     * May return null, and whatever the module object returns is passed back unchanged.
     */
    override fun handleGlobalAnimation(
        parent: ViewGroup,
        animationParams: AnimationParams
    ): BasePlayerView? {
        return UserModuleService.handleGlobalAnimation(parent, animationParams)
    }

    /**
     * The module object decides the result, and it is returned without change.
     */
    override fun handleGlobalMessage(what: Int, extras: Map<String, Any?>): Boolean {
        return UserModuleService.handleGlobalMessage(what, extras)
    }

    /**
     * This is true only for the oneUserDetail host, following the module object's host switch.
     */
    override fun parseWebScheme(host: String, params: Map<String, String>): Boolean {
        return UserModuleService.parseWebScheme(host, params)
    }
}
