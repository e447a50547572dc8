/*
 * Shows a retention offer built from PublicInfo.retainConfig, with a countdown and a subscribe
 * button. When the dialog is shown, onShown fills in the plan text and prices, starts two Rx
 * timers (seconds and hundredths) and sends display reports. Tapping subscribe starts a Google
 * payment. The close button and a successful payment report back to the caller as the strings
 * "dismiss_dialog" and "payment_success". onDismissed disposes both timers. The back key and
 * outside touches cannot close it.
 */
package com.obvavex.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import com.obvavex.base.R
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.WanliuDialogReport
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExitDialogManager
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.DateUtil
import app.binding.PackageDiscountsVipBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.rx.RxTransformer

class VipPayDialog(context: Context, private val callback: ResultCallback<String>) :
    BaseDialog(context) {
    private lateinit var binding: PackageDiscountsVipBinding
    /**
     * Seconds left on the offer countdown, set in startCountdown and decremented once per second.
     */
    private var remainingSeconds = 0
    /**
     * Both subscriptions are kept so onDismissed can stop them, and the views are no longer
     * written after the dialog closes.
     */
    private var countdownSubscription: Disposable? = null
    private var millisSubscription: Disposable? = null
    private var pendingResult = ""

    override fun inflateContentView(layoutInflater: LayoutInflater): View {
        binding = PackageDiscountsVipBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView(view: View?) {
        binding.ivClose.setOnClickListener {
            ExitDialogManager.reportExitPopupClick("2", "2")
            // The caller is told before the dialog is dismissed.
            callback.onResult("dismiss_dialog")
            dismissDialog()
        }

        binding.tvSubBtn.setOnClickListener {
            ExitDialogManager.reportExitPopupClick("2", "1")
            val retainConfig = PublicInfo.retainConfig
            // With no offer config the tap does nothing, apart from the click report above.
            if (retainConfig == null) {
                return@setOnClickListener
            }

            // moneyFen counts hundredths of the price unit. 1990 gives the Double 19.9. 2000 gives
            // the Int 20, because the division is whole when the remainder is zero.
            val transactionSuccess = retainConfig.moneyFen
            val totalPrice: Number = if (transactionSuccess % 100 == 0) {
                transactionSuccess / 100
            } else {
                transactionSuccess / 100.0
            }

            GoogleOrderManager.pay(
                UserManager.memberInfo.packageId,
                retainConfig.id,
                retainConfig.goodsId,
                totalPrice, transactionSuccess, true,
                transactionSuccess.toString(),
                retainConfig.promotionalOffersId,
                retainConfig.basePlanId,
                retainConfig.productId,
                retainConfig.promotionalOffersConfigId.toLong(),
                retainConfig.templateId
            ) {
                // Only success closes the dialog. On failure it stays open and the user can tap
                // again.
                if (it) {
                    dismissDialog()
                    callback.onResult("payment_success")

                }
            }
        }
    }

    /**
     * The back key and outside touches are both refused, so code must close the dialog: the close
     * button, a successful payment, or a missing config in bindPlanInfo.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDismissed() {
        super.onDismissed()
        countdownSubscription?.dispose()
        millisSubscription?.dispose()
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid", "StringFormatMatches")
    override fun onShown() {
        super.onShown()
        pendingResult?.let {
            pendingResult = it
        }
        bindPlanInfo()
        startCountdown()
        ExitDialogManager.reportExitPopupShow("2")
        AppInitializer.reportAction(
            NewActionModel(
                type = "app",
                operate = "110",
                operateRole = "3"
            )
        )
        AppApi.reportAppEvent(
            WanliuDialogReport(110, 3)
        )
    }

    fun startCountdown() {
        // 从上次显示时间起算的 30 分钟倒计时
        val time = (System.currentTimeMillis() - PublicInfo.packageLastShowTime) / 1000
        // Example: last shown 600 s ago gives 1800 − 600 = 1200. If more than 30 minutes have
        // passed the value is zero or negative, and the first tick shows 00:00:00.
        remainingSeconds = (30 * 60) - time.toInt()
        val timer = Observable.interval(0, 1, TimeUnit.MILLISECONDS).compose(RxTransformer())
            .subscribe({
                // The tick count is in milliseconds. (it % 1000) / 10 runs 0..99, so the display
                // counts down from 99 to 0 each second. At it = 1234: 234 / 10 = 23, giving 76. A
                // value of 5 is padded to "05".
                val ms = 99 - ((it % 1000) / 10)
                if (ms < 10) {
                    binding.tvMillSeconds.text = "0${ms}"
                } else {
                    binding.tvMillSeconds.text = "$ms"
                }
            })

        millisSubscription = timer
        // interval with zero delay emits at once, so the first tick already decrements. 1200 shows
        // as 1199.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .compose(RxTransformer())
            .subscribe({
                remainingSeconds--
                if (remainingSeconds <= 0) {
                    // Stops the hundredths ticker and this subscription together, leaving a frozen
                    // zero display.
                    timer.dispose()
                    countdownSubscription?.dispose()
                    binding.tvMins.text = "00"
                    binding.tvSeconds.text = "00"
                    binding.tvMillSeconds.text = "00"

                } else {
                    // The getMinuteStr result is split on ":". Part 0 fills the minutes view and
                    // part 1 the seconds view.
                    binding.tvMins.text = DateUtil.getMinuteStr((remainingSeconds)).split(":")[0]
                    binding.tvSeconds.text = DateUtil.getMinuteStr((remainingSeconds)).split(":")[1]

                }
            })
    }

    /**
     * Without a config the dialog closes right away. A membershipTime other than WEEK, MONTH or
     * YEAR leaves the title and description as they were.
     */
    fun bindPlanInfo() {
        val retainConfig = PublicInfo.retainConfig
        if (retainConfig == null) {
            dismissDialog()
            return
        }
        when (retainConfig.membershipTime) {
            "WEEK" -> {
                binding.tvTitle.text =
                    AppUtils.getStringById(R.string.person_vip_weekly_title)
                binding.tvDesc.text = String.format(
                    AppUtils.getStringById(R.string.vip_free_tip),
                    "1", AppUtils.getStringById(R.string.vip_one_week_unit)
                )
            }
            "MONTH" -> {
                binding.tvTitle.text =
                    AppUtils.getStringById(R.string.person_vip_month_title)
                binding.tvDesc.text = String.format(
                    AppUtils.getStringById(R.string.vip_free_tip),
                    "1", AppUtils.getStringById(R.string.vip_one_month_unit)
                )
            }
            "YEAR" -> {
                binding.tvTitle.text =
                    AppUtils.getStringById(R.string.person_vip_annual_title)
                binding.tvDesc.text = String.format(
                    AppUtils.getStringById(R.string.vip_free_tip),
                    "1", AppUtils.getStringById(R.string.vip_one_year_unit)
                )
            }
        }
        // A free trial overwrites the description set above with the config's own count and unit
        // name.
        if (retainConfig.isFreePay)
            binding.tvDesc.text = String.format(
                AppUtils.getStringById(R.string.vip_free_tip),
                retainConfig.firstDateNumber, retainConfig.offerDataName
            )


        if (retainConfig.isOffer) {
            binding.tvPrice.text = retainConfig.subOfferFormatedPrice
            binding.tvOffPercent.text = "${retainConfig.subOfferPercent}%"
            binding.tvOriginPrice.text = retainConfig.subFormatedPrice
            // Assigning rather than OR-ing replaces any earlier paint flags, leaving only
            // strike-through and anti-aliasing.
            binding.tvOriginPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        } else {
            binding.tvPrice.text = retainConfig.subFormatedPrice
            // Without an offer, only the plain price stays visible. The original price and the
            // discount container are hidden.
            binding.tvOriginPrice.visibility = View.GONE
            binding.clOffContainer.visibility = View.GONE
        }
    }

}
