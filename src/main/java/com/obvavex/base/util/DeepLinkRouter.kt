/*
 * Routes deep-link URIs to app screens, the system viewer or a Custom Tab. jumpDeepLink is the
 * entry point. When MainActivity is not in the module registry, it initializes the app, opens the
 * main screen and routes the link 500 ms later; otherwise it routes at once. routeUri sends
 * web-looking links to an ACTION_VIEW intent. It drops any other scheme except "dailyduanjupro",
 * whose links go to handleHost on the main thread. handleHost maps the host to a screen, and a
 * null or unmatched host ends in a version check.
 */
package com.obvavex.base.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.common.AppUtils
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.AppVersion
import com.obvavex.base.module.AppEventManager
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.AppVersionManager
import com.obvavex.base.module.DiscountDialogHelper
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.view.activity.webact.WebViewActivity
import java.net.URLDecoder

object DeepLinkRouter {
    /**
     * Only forwards to routeUri; used as the delayed callback from jumpDeepLink.
     */
    private fun dispatchUri(uri: Uri) {
        routeUri(uri)
    }

    private fun routeUri(uri: Uri) {
        val uriStr = uri.toString()
        // A plain string prefix test, so anything beginning with "http" (which includes "https")
        // counts as web and is not checked against the custom scheme.
        val looksLikeWeb = uriStr.startsWith("com/obvavex/base/http") || uriStr.startsWith("https") || uriStr.startsWith("http")
        if (looksLikeWeb) {
            // With no top activity the safe call skips the launch and the link is dropped.
            AppUtils.getTopActivity()?.startActivity(Intent("android.intent.action.VIEW", uri))
        } else {
            // Non-web links with any other scheme end here without any action.
            if (uri.scheme != "dailyduanjupro") {
                return
            }
            // handleHost opens screens and dialogs, so it is posted to the main thread.
            MiscUtils.runOnMainThread { handleHost(uri) }
        }
    }

    private fun handleHost(uri: Uri) {
        val host = uri.host
        if (host != null) {
            // Every matched host returns from its branch, so only a null or unmatched host reaches
            // the version request at the end.
            when (host) {
                "theater" -> {
                    ExternalNavigator.openMainTab(0)
                    return
                }
                "h5" -> {
                    val queryParameter = uri.getQueryParameter("url")
                    if (queryParameter != null) {
                        if (!queryParameter.isBlank()) {
                            var obj: Any = queryParameter
                            if (queryParameter.contains("%3A")) {
                                obj = URLDecoder.decode(queryParameter, "UTF-8")
                            }
                            // Only pages on the app's own web host open in its WebView.
                            if (Uri.parse(obj.toString()).host == Uri.parse(AppConfig.webHost).host) {
                                // Opened with the application context, not the top activity.
                                WebViewActivity.Companion.open(AppUtils.getApp(), obj.toString())
                            }
                        }
                    }
                    return
                }
                "recharge" -> {
                    ExternalNavigator.openRecharge(AppUtils.getApp())
                    return
                }
                "watch" -> {
                    ExternalNavigator.openMainTab(2)
                    return
                }
                "playdetail" -> {
                    val iaaClass = "com.obvavex.base.view.activity.IAAPlayDetailsActivity"
                    val detailClass = "com.obvavex.base.view.activity.PlayDetailsActivity"

                    val registry = AppProxy.moduleRegistry

                    // Details open only when neither detail activity is already registered; a
                    // missing fakeId does nothing.
                    if (!registry.hasActivityByName(iaaClass) && !registry.hasActivityByName(detailClass)) {
                        val fakeId = uri.getQueryParameter("fakeId")
                        if (fakeId != null) {
                            ExternalNavigator.openPlayDetails(AppUtils.getApp(), fakeId)
                        }
                    }
                    return
                }
                "find" -> {
                    ExternalNavigator.openMainTab(1)
                    return
                }
                "detainment" -> {
                    // On API levels below 24 the link is consumed without showing anything.
                    if (Build.VERSION.SDK_INT >= 24) {
                        DiscountDialogHelper.onResumed(false)
                    }
                    return
                }
                "transaction" -> {
                    ExternalNavigator.openTransactionRecords(AppUtils.getApp())
                    return
                }
                "mine" -> {
                    ExternalNavigator.openMainTab(3)
                    return
                }
                "subscribe" -> {
                    // Accepted but does nothing; returning here still skips the version check.
                    return
                }
                "browser" -> {
                    val queryParameter2 = uri.getQueryParameter("url")
                    if (queryParameter2 != null) {
                        if (!queryParameter2.isBlank()) {
                            // Same decoding rule as the h5 branch, but here any host is allowed.
                            val decodedUrl = if (queryParameter2.contains("%3A")) {
                                URLDecoder.decode(queryParameter2, "UTF-8")
                            } else {
                                queryParameter2
                            }
                            // startActivity can throw when no app handles the URL; the exception
                            // is swallowed and the link is dropped.
                            try {
                                val intent = Intent()
                                intent.action = "android.intent.action.VIEW"
                                intent.data = Uri.parse(decodedUrl)
                                AppUtils.getTopActivity()?.startActivity(intent)
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    }
                    return
                }
                "rewards" -> {
                    ExternalNavigator.openRewards(AppUtils.getApp())
                    return
                }
            }
        }
        // Fallback for a null or unknown host: fetch the latest version, then run the update
        // check.
        AppVersionManager.requestLatestVersion { refreshAfterVersionCheck(it) }
    }

    /**
     * Called with the result of requestLatestVersion; it only triggers checkForUpdate.
     */
    private fun refreshAfterVersionCheck(version: AppVersion?) {
        AppVersionManager.checkForUpdate()
    }

    fun jumpDeepLink(uri: Uri) {
        val uriStr = uri.toString()
        MiscUtils.logMarker("jumpDeepLink：$uriStr")
        val mainClass = "com.obvavex.base.view.activity.MainActivity"
        // A missing MainActivity in the registry is treated as the app not running yet, so setup
        // runs first.
        if (!AppProxy.moduleRegistry.hasActivityByName(mainClass)) {
            AppProxy.normalInit()
            initAppOnce()
            ExternalNavigator.openMain()
            // The delay lets the main screen be requested and opened before the link is routed.
            MiscUtils.postRunnable(500) { dispatchUri(uri) }
        } else {
            routeUri(uri)
        }
    }

    fun initAppOnce() {
        // The body runs only when saveFlag("initWork", 3000) returns true, which gates repeated
        // calls.
        if (MiscUtils.saveFlag("initWork", 3000)) {
            AppConfig.launchTime = System.currentTimeMillis()
            AppInitializer.setStartTime(System.currentTimeMillis())
            AppEventManager.init()
            Analytics.trackEvent("app_launch", hashMapOf("cold_initiate" to ""))
            AppInitializer.reportPendingActions()
        }
    }

    fun openCustomTab(url: String, context: Context) {
        // The dark scheme (2) gets the same toolbar colour as the default. Share state 2 turns the
        // share action off.
        val customTabsIntent = CustomTabsIntent.Builder().setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder().setToolbarColor(Color.parseColor("#FF080808")).build()
        ).setColorSchemeParams(
            2,
            CustomTabColorSchemeParams.Builder().setToolbarColor(Color.parseColor("#FF080808")).build()
        ).setUrlBarHidingEnabled(false).setShowTitle(false).setShareState(2).build()
        // Hides the minimize button in the Custom Tab.
        customTabsIntent.intent.putExtra("androidx.browser.customtabs.extra.MINIMIZE_BUTTON_ENABLED", false)
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}
