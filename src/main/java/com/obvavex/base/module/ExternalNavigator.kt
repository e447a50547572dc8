/*
 * Centralises screen navigation: it opens URLs in outside apps and starts the app's own
 * activities. Most methods only forward to a static start, launch, open or openTab on the target
 * activity. openMain starts from the application context returned by AppUtils.getApp() rather than
 * from a caller's context. openExternalUrl is the only method that reports whether anything was
 * started.
 */
package com.obvavex.base.module

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.AppUtils
import com.obvavex.base.util.AppConfig
import com.obvavex.base.view.activity.GoogleLoginActivity
import com.obvavex.base.view.activity.MainActivity
import com.obvavex.base.view.activity.MyLikeActivity
import com.obvavex.base.view.activity.IAAPlayDetailsActivity
import com.obvavex.base.view.activity.RechargeActivity
import com.obvavex.base.view.activity.RewardsActivityDetails
import com.obvavex.base.view.activity.SplashActivity
import com.obvavex.base.view.activity.TransactionRecordActivity
import com.obvavex.base.view.activity.webact.WebViewActivity

object ExternalNavigator {

    /**
     * 用外部应用打开链接（链接首尾空白会被去掉）
     * @return true=已发出跳转意图；false=无可处理该链接的组件（未 startActivity）
     */
    fun openExternalUrl(webUrl: String, context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl.trim()))
        // The new-task flag lets the intent start even when context is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            return true
        }
        return false
    }

    // ── App 内导航 ─────────────

    fun openPlayDetails(
        context: Context,
        fakeId: String,
        seriesIndex: Int = -1,
        episodeIndex: Int = 0,
        autoPlay: Boolean = false
    ) {
        // With the defaults this opens series -1, episode 0, without autoplay; the fifth and
        // seventh arguments are always passed as 0 and false.
        IAAPlayDetailsActivity.start(context, fakeId, seriesIndex, episodeIndex, 0, autoPlay, false)
    }

    fun openGoogleLogin(context: Context) = GoogleLoginActivity.start(context)

    /** 进入主页 */
    fun openMain(box: SplashActivity.Box? = null) = MainActivity.start(AppUtils.getApp(), box)

    /** 通过 MainActivity 切换指定 Tab */
    fun openMainTab(tabCmd: Int) = MainActivity.openTab(tabCmd)

    fun openMyLike(context: Context) = MyLikeActivity.start(context)

    fun openRecharge(context: Context, aliAuto: Boolean? = false) {
        // A null aliAuto launches nothing, while the default false still opens RechargeActivity.
        if (aliAuto != null) RechargeActivity.launch(context, aliAuto)
    }

    /** 奖励/福利中心 */
    fun openRewards(context: Context) = RewardsActivityDetails.start(context)

    /** 交易记录 */
    fun openTransactionRecords(context: Context) = TransactionRecordActivity.start(context)

    /** 隐私协议 */
    fun openPrivacyPolicy(context: Context) =
        WebViewActivity.open(context, AppConfig.getAgreementUrl())

    /** 用户协议 */
    fun openUserAgreement(context: Context) =
        WebViewActivity.open(context, AppConfig.getServiceUrl())
}
