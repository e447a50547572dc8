package com.obvavex.base.module

import android.os.Build
import androidx.annotation.RequiresApi
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StateFlags
import app.common.AppUtils

/** "立即优惠"弹窗辅助类。
 *
 * 检查是否满足弹窗条件，并显示优惠弹窗。
 */
object DiscountDialogHelper {

    /**
     * 计算距上次记录时间的秒数，并在主线程执行弹窗显示检查。
     *
     * @param forceScreenDialog 为 true 时，不弹窗或弹窗关闭后结束当前页面
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun onResumed(forceScreenDialog: Boolean) {
        // Integer division truncates, so 1,900,500 ms gives 1900 s. With a zero
        // packageLastShowTime the result is roughly the current epoch seconds, which is far above
        // 1800.
        val elapsed = (System.currentTimeMillis() - PublicInfo.packageLastShowTime) / 1000
        MiscUtils.runOnMainThread {
            checkDiscountPopup(elapsed, forceScreenDialog)
        }
    }

    /**
     * 检查是否应当弹出优惠弹窗。
     *
     * - 无顶层页面或已购买则不处理
     * - 非 pending 状态、当日未展示过且间隔超过 1800 秒时不弹窗
     * - 否则在配置就绪后弹窗
     *
     * @param secondsOutOfRecharge 距上次记录时间的秒数
     * @param forceScreenDialog 为 true 时，不弹窗或弹窗关闭后结束当前页面
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun checkDiscountPopup(secondsOutOfRecharge: Long, forceScreenDialog: Boolean) {
        if (AppUtils.getTopActivity() == null) return
        if (PublicInfo.buyGood) return

        // The popup is skipped only when all three hold: no pending flag, already shown today, and
        // more than 1800 s (30 min) elapsed.
        if (!StateFlags.pendingFlag
            && !UserPrefs.consumeDayOnce("package_discounts_day_show", false)
            && secondsOutOfRecharge > 1800
        ) {
            // With forceScreenDialog, the page is finished even though no dialog is shown.
            if (forceScreenDialog) {
                AppUtils.getTopActivity()!!.finish()
            }
            return
        }

        // A missing retainConfig is fetched first. Its result is ignored, and the dialog is posted
        // back to the main thread.
        if (PublicInfo.retainConfig == null) {
            GoogleOrderManager.getRechargeConfig { _ ->
                MiscUtils.runOnMainThread {
                    showDiscountDialog(forceScreenDialog)
                }
            }
        } else {
            showDiscountDialog(forceScreenDialog)
        }
    }

    /**
     * 根据配置显示优惠弹窗。
     *
     * @param forceScreenDialog 为 true 时弹窗关闭后结束当前页面
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun showDiscountDialog(forceScreenDialog: Boolean) {
        // This is true only when pending is set and active is not.
        val forceScreenRecharge = StateFlags.pendingFlag && !StateFlags.activeFlag
        val topActivity = AppUtils.getTopActivity() ?: return

        ExitDialogManager.showExitDialogWithOptions(
            skipCommonDialogCheck = true,
            autoClean = forceScreenRecharge,
            activity = topActivity,
            callback = { _ ->
                if (forceScreenDialog) {
                    AppUtils.getTopActivity()?.finish()
                }
            },
        )
    }
}
