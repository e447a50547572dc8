/*
 * Decides whether to show an exit-retention payment dialog and reports the outcome to the caller
 * as a string through a ResultCallback, such as "dismiss_dialog", "payment_success" or
 * "payment_vip_success". showExitDialogWithOptions runs its checks in order: member status,
 * presence of retainConfig, the 30-minute window and buyGood. It then builds either a VipPayDialog
 * or a PaymentCountdownDialog, keeps it in pendingDialog, and shows it directly or through
 * DialogQueue. The dialog's pay result is routed to onSubTypePaymentResult or onPaymentResult,
 * which post events and answer the callback; isDialogShowing reads the same pendingDialog.
 */
package com.obvavex.base.module

import android.content.Context
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.BaseDialog
import com.obvavex.base.dialog.DialogQueue
import com.obvavex.base.dialog.PaymentCountdownDialog
import com.obvavex.base.dialog.VipPayDialog
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.event.EventCenter

object ExitDialogManager {

    /**
     * Holds the last dialog built by showExitDialogWithOptions; it is replaced on each show and
     * not cleared here, so a stale dialog may remain and isDialogShowing must check isShowing.
     */
    private var pendingDialog: BaseDialog? = null

    // ── 支付结果处理 ──────────────────────────────────────────────────────

    private fun onSubTypePaymentResult(callback: ResultCallback<String>, payResult: String) {
        if ("payment_success" == payResult) {
            EventCenter.getInstance().post(EventCenter.EVENT_PAYMENT_SUCCESS)
            EventCenter.getInstance().post(EventCenter.EVENT_VIP_UPDATED)
            // After a successful subscription payment the callback is answered only when the
            // member is now VIP; otherwise this branch gives it no result and only posts events
            // and the toast.
            if (UserManager.memberInfo.isVIP) {
                callback.onResult("payment_vip_success")
            }
            val appUtils = AppUtils
            appUtils.showNonEmptyToast(appUtils.getStringById(R.string.recharge_dialog_successful))
        } else {
            callback.onResult("dismiss_dialog")
        }
    }

    private fun onPaymentResult(callback: ResultCallback<String>, payResult: String) {
        if ("payment_success" == payResult) {
            EventCenter.getInstance().post(EventCenter.EVENT_PAYMENT_RESULT)
            // The callback receives "payment_success" only once fetchBalance delivers, through
            // onBalanceLoaded, so the caller hears of success after the balance refresh.
            UserManager.fetchBalance { onBalanceLoaded(callback, it) }
        } else {
            callback.onResult("dismiss_dialog")
        }
    }

    private fun onBalanceLoaded(callback: ResultCallback<String>, result: UserBalanceEntity) {
        callback.onResult("payment_success")
    }

    // ── 公开 API ──────────────────────────────────────────────────────────

    fun isDialogShowing(context: Context): Boolean {
        val dialog = pendingDialog
        // Compares against the given context so that a dialog still showing in another activity is
        // not counted.
        return dialog != null && dialog.isShowing && dialog.context == context
    }

    fun reportExitPopupClick(type: String, postion: String) {
        // If retainConfig is null, calling toString on the null id sends the text "null" as
        // eventParamP1; the same holds in reportExitPopupShow.
        AppInitializer.reportAction(
            NewActionModel(
                "Exit_Pop_up_click",
                eventParamT = type,
                eventParamP1 = PublicInfo.retainConfig?.id.toString(),
                eventParamP2 = postion
            )
        )
    }

    fun reportExitPopupShow(type: String) {
        AppInitializer.reportAction(
            NewActionModel(
                "Exit_Pop_up_show",
                eventParamT = type,
                eventParamP1 = PublicInfo.retainConfig?.id.toString()
            )
        )
    }

    /**
     * 以默认选项显示退出挽留弹窗（不跳过时效检查，直接显示，不进入 DialogQueue）
     */
    fun showExitDialog(activity: BaseActivity, callback: ResultCallback<String>): Boolean =
        showExitDialogWithOptions(false, false, activity, callback)

    /**
     * 显示退出挽留弹窗
     *
     * @param skipCommonDialogCheck 是否跳过"首次弹出超过 30 分钟则不再弹出"的检查
     * @param autoClean             是否将弹窗放入 DialogQueue 排队显示，否则直接显示
     * @param activity              当前 Activity
     * @param callback              退出结果回调
     * @return true = 挽留弹窗已显示（callback 将异步触发）；
     *         false = 弹窗未显示（已直接回调 "dismiss_dialog"）
     */
    fun showExitDialogWithOptions(
        skipCommonDialogCheck: Boolean,
        autoClean: Boolean,
        activity: BaseActivity,
        callback: ResultCallback<String>
    ): Boolean {
        val currentUser = UserManager
        // 已是付费用户，不弹挽留弹窗
        if (currentUser.memberInfo.isRealVip && !currentUser.memberInfo.isPresentVip) {
            callback.onResult("dismiss_dialog"); return false
        }
        if (PublicInfo.retainConfig == null) {
            callback.onResult("dismiss_dialog"); return false
        }
        // 距首次弹出已超过 30 分钟，不再弹出
        if (!skipCommonDialogCheck && PublicInfo.packageLastShowTime != 0L) {
            // Example: a first show 1801000 ms ago gives 1801 seconds, which exceeds 1800, so the
            // dialog is dismissed; at exactly 1800 seconds it is still shown.
            val seconds = (System.currentTimeMillis() - PublicInfo.packageLastShowTime) / 1000
            if (seconds > 30 * 60) {
                callback.onResult("dismiss_dialog"); return false
            }
        }

        val retainConfig = PublicInfo.retainConfig
        // retainConfig was checked for null at the top and is read again here before the !! is
        // applied.
        pendingDialog = if (retainConfig!!.isSubType) {
            VipPayDialog(activity) { payResult -> onSubTypePaymentResult(callback, payResult) }
        } else {
            // buyGood blocks only the non-subscription path, and this early return leaves
            // pendingDialog holding its previous value.
            if (PublicInfo.buyGood) {
                callback.onResult("dismiss_dialog"); return false
            }
            PaymentCountdownDialog(activity) { payResult -> onPaymentResult(callback, payResult) }
        }

        // The timestamp is written only on the first show, so the 30-minute window runs from the
        // first display, not the latest one.
        if (PublicInfo.packageLastShowTime == 0L) {
            PublicInfo.packageLastShowTime = System.currentTimeMillis()
        }
        UserPrefs.resetDayOnce("package_discounts_day_show", false)

        // When queued, the dialog is placed at position 2 of DialogQueue and shown by
        // cleanAndShow; otherwise it is shown at once with showSafely.
        if (autoClean) {
            DialogQueue.count++
            DialogQueue.putAt(2, pendingDialog!!)
            DialogQueue.cleanAndShow()
        } else {
            pendingDialog!!.showSafely()
        }
        // A true result means the callback has not been called yet; it comes later from the
        // dialog's pay result.
        return true
    }
}
