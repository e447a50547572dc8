/*
 * Shows a promotional floating image on three tab pages and reports when it is shown and clicked.
 * loadFloating asks AppApi for the recommendation of a numeric type. FloatingLoadCallback stores
 * the answer in floatingBeans under a slot (type 1 to slot 0, type 2 to slot 1, any other type to
 * slot 2), calls updateFloatingView and attaches a click handler. updateFloatingView decides
 * visibility from RetentionFloatManager's state, AppConfig.policyVersion, shownDialogs and the
 * stored image URL, and reports an exposure action whenever it makes the view visible. A click
 * reports a click action and then routes the bean's jump URL through DeepLinkRouter.
 */
package com.obvavex.base.dialog

import android.net.Uri
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import app.api.AppApi
import app.common.AppUtils
import app.glide.util.GlideUtil
import app.network.ResultObserver
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.HomeFloatingBean
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.RetentionFloatManager
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DeepLinkRouter

/**
 * A singleton, so the stored beans and the suppression set are shared by every page and caller for
 * the life of the process.
 */
object HomeFloatingManager {

    /**
     * updateFloatingView checks this set before it reads any bean, and a page whose HomeDialog is
     * in it always has its floating view hidden; this object only reads the set.
     */
    val shownDialogs = HashSet<HomeDialog>()

    // Floating beans by slot: 0 home, 1 watchlist, 2 profile
    val floatingBeans: MutableMap<Int, HomeFloatingBean?> = LinkedHashMap()

    /**
     * Returns at once. The view and image change only when FloatingLoadCallback gets a result. A
     * repeated call for the same type overwrites that slot and replaces the image's click listener
     * when its result arrives.
     */
    fun loadFloating(type: Int, img: ImageView, view: View) {
        AppApi.getFloatingRecommend(type, FloatingLoadCallback(type, view, img))
    }

    /**
     * The slot comes from AppConfig.policyVersion: 0 reads slot 0, 2 reads slot 1 and 3 reads slot
     * 2. The slot shown therefore follows the policy value, not the type whose result triggered
     * the call. For example, with policyVersion 2, a result stored for type 1 in slot 0 still
     * leads to slot 1 being shown, or to a hidden view if slot 1 is empty.
     */
    fun updateFloatingView(
        from: HomeDialog,
        view: View,
        img: ImageView,
        activity: BaseActivity?
    ) {
        // This is checked first. While RetentionFloatManager reports its shown state, the view is
        // hidden whatever bean is stored, and no exposure is reported.
        if (RetentionFloatManager.isShownState()) {
            view.visibility = GONE
            return
        }
        // Any other policy value, including 1, goes to the else branch and hides the view.
        when (AppConfig.policyVersion) {
            0 -> {
                // If HOME is in shownDialogs, the view is hidden even when slot 0 holds a usable
                // image.
                if (!shownDialogs.contains(HomeDialog.HOME)) {
                    // The view is hidden in three cases: the slot was never written, a null body
                    // stored null in it, or the image URL is empty. A non-empty URL is the only
                    // way to make the view visible.
                    if (floatingBeans[0]?.imageUrl == null || floatingBeans[0]?.imageUrl!!.isEmpty()) {
                        view.visibility = GONE
                    } else {
                        // The image is loaded before the view becomes visible. Every call reloads
                        // it and sends another exposure report, so calling this repeatedly for the
                        // same bean counts it more than once.
                        GlideUtil.with(img).load(floatingBeans[0]?.imageUrl).into(img)
                        view.visibility = VISIBLE

                        // Only jump URLs containing playdetail add compilationsId as compId. Any
                        // other URL, including a null one, sends the same fields without compId.
                        // jumpType goes through toString, so a null jumpType is sent as the text
                        // "null".
                        if (floatingBeans[0]?.jumpUrl != null && floatingBeans[0]?.jumpUrl?.contains("playdetail") == true) {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_122.value,
                                    pageName = PageNameEnum.TAB_HOME_PAGE.value,
                                    moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                                    compId = floatingBeans[0]?.compilationsId,
                                    jumpType = floatingBeans[0]?.jumpType.toString(),
                                    jumpValue = floatingBeans[0]?.jumpUrl,
                                    showType = floatingBeans[0]?.showType,
                                    creativeId = floatingBeans[0]?.id,
                                )
                            )
                        } else {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_122.value,
                                    pageName = PageNameEnum.TAB_HOME_PAGE.value,
                                    moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                                    jumpType = floatingBeans[0]?.jumpType.toString(),
                                    jumpValue = floatingBeans[0]?.jumpUrl,
                                    showType = floatingBeans[0]?.showType,
                                    creativeId = floatingBeans[0]?.id,
                                )
                            )
                        }
                    }
                } else {
                    view.visibility = GONE
                }
            }
            // The same steps as the policy 0 branch, but using slot 1, the MY_WATCHLIST entry in
            // shownDialogs and TAB_LIST_PAGE as the reported page.
            2 -> {
                if (!shownDialogs.contains(HomeDialog.MY_WATCHLIST)) {
                    if (floatingBeans[1]?.imageUrl == null || floatingBeans[1]?.imageUrl!!.isEmpty()) {
                        view.visibility = GONE
                    } else {
                        GlideUtil.with(img).load(floatingBeans[1]?.imageUrl).into(img)
                        view.visibility = VISIBLE

                        if (floatingBeans[1]?.jumpUrl != null && floatingBeans[1]?.jumpUrl?.contains("playdetail") == true) {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_122.value,
                                    pageName = PageNameEnum.TAB_LIST_PAGE.value,
                                    moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                                    compId = floatingBeans[1]?.compilationsId,
                                    jumpType = floatingBeans[1]?.jumpType.toString(),
                                    jumpValue = floatingBeans[1]?.jumpUrl,
                                    showType = floatingBeans[1]?.showType,
                                    creativeId = floatingBeans[1]?.id,
                                )
                            )
                        } else {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_122.value,
                                    pageName = PageNameEnum.TAB_LIST_PAGE.value,
                                    moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                                    jumpType = floatingBeans[1]?.jumpType.toString(),
                                    jumpValue = floatingBeans[1]?.jumpUrl,
                                    showType = floatingBeans[1]?.showType,
                                    creativeId = floatingBeans[1]?.id,
                                )
                            )
                        }
                    }
                } else {
                    view.visibility = GONE
                }
            }
            // The same steps again, but using slot 2, the MY_PROFILE entry and TAB_MINE_PAGE as
            // the reported page.
            3 -> {
                if (!shownDialogs.contains(HomeDialog.MY_PROFILE)) {
                    if (floatingBeans[2]?.imageUrl == null || floatingBeans[2]?.imageUrl!!.isEmpty()) {
                        view.visibility = GONE
                    } else {
                        GlideUtil.with(img).load(floatingBeans[2]?.imageUrl).into(img)
                        view.visibility = VISIBLE

                        if (floatingBeans[2]?.jumpUrl != null && floatingBeans[2]?.jumpUrl?.contains("playdetail") == true) {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_122.value,
                                    pageName = PageNameEnum.TAB_MINE_PAGE.value,
                                    moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                                    compId = floatingBeans[2]?.compilationsId,
                                    jumpType = floatingBeans[2]?.jumpType.toString(),
                                    jumpValue = floatingBeans[2]?.jumpUrl,
                                    showType = floatingBeans[2]?.showType,
                                    creativeId = floatingBeans[2]?.id,
                                )
                            )
                        } else {
                            AppInitializer.reportAction(
                                NewActionModel(
                                    actionType = ActionTypeEnum.BAO_GUANG_122.value,
                                    pageName = PageNameEnum.TAB_MINE_PAGE.value,
                                    moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                                    jumpType = floatingBeans[2]?.jumpType.toString(),
                                    jumpValue = floatingBeans[2]?.jumpUrl,
                                    showType = floatingBeans[2]?.showType,
                                    creativeId = floatingBeans[2]?.id,
                                )
                            )
                        }
                    }
                } else {
                    view.visibility = GONE
                }
            }
            else -> {
                view.visibility = GONE
            }
        }
    }

    /**
     * Ties one request to a page type and to the views it refreshes. The type decides both the
     * slot written here and the page name used later in click reports.
     */
    class FloatingLoadCallback(
        private val type: Int,
        private val view: View,
        private val img: ImageView
    ) : ResultObserver<SimpleResult<HomeFloatingBean>>() {

        /**
         * Either way the view is refreshed at once. A non-null body is stored in its slot. A null
         * body stores null, which updateFloatingView treats the same as a missing image, so a
         * failed or empty answer hides the view.
         */
        override fun handleResult(result: SimpleResult<HomeFloatingBean>) {
            if (result.body != null) {
                val bean = result.body
                // Type 1 maps to slot 0 and HOME, type 2 to slot 1 and MY_WATCHLIST, and any other
                // value, such as 0 or 3, to slot 2 and MY_PROFILE.
                if (type == 1) {
                    bean?.let { floatingBeans.put(0, bean) }
                    updateFloatingView(
                        HomeDialog.HOME,
                        view, img, AppUtils.getTopActivity()
                    )
                } else if (type == 2) {
                    bean?.let { floatingBeans.put(1, bean) }
                    updateFloatingView(
                        HomeDialog.MY_WATCHLIST,
                        view, img, AppUtils.getTopActivity()
                    )
                } else {
                    bean?.let { floatingBeans.put(2, bean) }
                    updateFloatingView(
                        HomeDialog.MY_PROFILE,
                        view, img, AppUtils.getTopActivity()
                    )
                }
                // The listener captures this bean instead of reading floatingBeans when clicked.
                // What the image opens changes only when a later non-null result sets a new
                // listener on it.
                img.setOnClickListener {
                    handleFloatingClick(type, bean, it)
                }
            } else {
                // No listener is set on this path. A listener attached by an earlier non-null
                // result stays on the image and keeps that earlier bean.
                if (type == 1) {
                    floatingBeans.put(0, null)
                    updateFloatingView(
                        HomeDialog.HOME,
                        view, img, AppUtils.getTopActivity()
                    )
                } else if (type == 2) {
                    floatingBeans.put(1, null)
                    updateFloatingView(
                        HomeDialog.MY_WATCHLIST,
                        view, img, AppUtils.getTopActivity()
                    )
                } else {
                    floatingBeans.put(2, null)
                    updateFloatingView(
                        HomeDialog.MY_PROFILE,
                        view, img, AppUtils.getTopActivity()
                    )
                }
            }
        }
    }

    /**
     * Type 1 reports TAB_HOME_PAGE, 2 reports TAB_LIST_PAGE and any other value reports
     * TAB_MINE_PAGE, matching the slot mapping in FloatingLoadCallback. The click action is always
     * reported, even when bean is null.
     */
    private fun handleFloatingClick(
        type: Int,
        bean: HomeFloatingBean?,
        view: View
    ) {
        when (type) {
            1 -> {
                // As with exposure, compId is added only when the jump URL contains playdetail.
                // With a null bean the else branch still reports, with null fields and jumpType as
                // the text "null".
                if (bean?.jumpUrl != null && bean.jumpUrl?.contains("playdetail") == true) {
                    AppInitializer.reportAction(
                        NewActionModel(
                            actionType = ActionTypeEnum.CLICK_123.value,
                            pageName = PageNameEnum.TAB_HOME_PAGE.value,
                            moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                            compId = bean.compilationsId,
                            jumpType = bean.jumpType.toString(),
                            jumpValue = bean.jumpUrl,
                            showType = bean.showType,
                            creativeId = bean.id,
                        )
                    )
                } else {
                    AppInitializer.reportAction(
                        NewActionModel(
                            actionType = ActionTypeEnum.CLICK_123.value,
                            pageName = PageNameEnum.TAB_HOME_PAGE.value,
                            moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                            jumpType = bean?.jumpType.toString(),
                            jumpValue = bean?.jumpUrl,
                            showType = bean?.showType,
                            creativeId = bean?.id,
                        )
                    )
                }
            }
            2 -> {
                if (bean?.jumpUrl != null && bean.jumpUrl?.contains("playdetail") == true) {
                    AppInitializer.reportAction(
                        NewActionModel(
                            actionType = ActionTypeEnum.CLICK_123.value,
                            pageName = PageNameEnum.TAB_LIST_PAGE.value,
                            moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                            compId = bean.compilationsId,
                            jumpType = bean.jumpType.toString(),
                            jumpValue = bean.jumpUrl,
                            showType = bean.showType,
                            creativeId = bean.id,
                        )
                    )
                } else {
                    AppInitializer.reportAction(
                        NewActionModel(
                            actionType = ActionTypeEnum.CLICK_123.value,
                            pageName = PageNameEnum.TAB_LIST_PAGE.value,
                            moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                            jumpType = bean?.jumpType.toString(),
                            jumpValue = bean?.jumpUrl,
                            showType = bean?.showType,
                            creativeId = bean?.id,
                        )
                    )
                }
            }
            else -> {
                if (bean?.jumpUrl != null && bean.jumpUrl?.contains("playdetail") == true) {
                    AppInitializer.reportAction(
                        NewActionModel(
                            actionType = ActionTypeEnum.CLICK_123.value,
                            pageName = PageNameEnum.TAB_MINE_PAGE.value,
                            moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                            compId = bean.compilationsId,
                            jumpType = bean.jumpType.toString(),
                            jumpValue = bean.jumpUrl,
                            showType = bean.showType,
                            creativeId = bean.id,
                        )
                    )
                } else {
                    AppInitializer.reportAction(
                        NewActionModel(
                            actionType = ActionTypeEnum.CLICK_123.value,
                            pageName = PageNameEnum.TAB_MINE_PAGE.value,
                            moduleName = ModuleNameEnum.FLOATING_MODULE.value,
                            jumpType = bean?.jumpType.toString(),
                            jumpValue = bean?.jumpUrl,
                            showType = bean?.showType,
                            creativeId = bean?.id,
                        )
                    )
                }
            }
        }
        // The click report above is sent before this check. A bean without a jump URL, or a null
        // bean, is still counted as clicked, but the method returns here without navigating.
        val url = Uri.parse(bean?.jumpUrl ?: return)
        DeepLinkRouter.jumpDeepLink(url)
    }

}
