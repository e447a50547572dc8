/*
 * Shows an offer built from PublicInfo.retainConfig with a countdown and reports the outcome as a
 * string through the callback. showDialog shows nothing unless that config exists; populateView
 * then fills the prices, sends the show reports, wires the pay and close buttons and starts two Rx
 * intervals. The 10 ms interval drives the hundredths digits and the 1 s interval counts
 * remainingSeconds down. Both are disposed at zero or on dismiss.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.api.AppApi
import app.binding.PaymentCountdownDialogBinding
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PayAmountSettingButtonExpandVO
import com.obvavex.base.model.WanliuDialogReport
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExitDialogManager
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.StringFormatter
import app.common.AppUtils
import app.common.ResultCallback
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import app.rx.RxTransformer

class PaymentCountdownDialog(context: Context, private val callback: ResultCallback<String>) :
    BaseDialog(context) {
    private lateinit var binding: PaymentCountdownDialogBinding
    private var sourceTag = ""
    private var minuteTimer: Disposable? = null
    private var secondTimer: Disposable? = null
    private var remainingSeconds = 0

    override fun inflateContentView(inflater: LayoutInflater): View {
        val binding = PaymentCountdownDialogBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun initView(view: View) {
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    private fun populateView(s: String?) {
        val info = PublicInfo
        if (s != null) {
            sourceTag = s
        }
        // The !! depends on showDialog having checked retainConfig for null before calling
        // populateView.
        val config = info.retainConfig!!
        // Example: moneyFen 1000 gives the Int 10, while 1050 gives the Double 10.5; onPayClick
        // casts either to Number.
        val packageDisCount = config.moneyFen
        // Whole amounts are passed on as Int, fractional ones as Double.
        val parent: Any = if (config.moneyFen % 100 == 0) {
            packageDisCount / 100
        } else {
            config.moneyFen.toDouble() / 100
        }
        binding.moneyText.text = config.moneyFen.toString()
        binding.presentTotalText.text = config.presentTotal.toString()
        // The percentage is presentTotal relative to moneyFen, truncated: presentTotal 300 with
        // moneyFen 1000 gives "+30%".
        SpanUtils.with(binding.discountText)
            .append("+")
            .setFontSize(AppUtils.dp2px(12f))
            .append((config.presentTotal.toDouble() / config.moneyFen * 100).toInt().toString() + "%")
            .setBold()
            .create()
        if (!config.formatedPrice.isNullOrBlank()) {
            // The numeric part of formatedPrice is scaled by (moneyFen + presentTotal) / moneyFen.
            // For example, 9.99 with moneyFen 1000 and presentTotal 300 gives 12.987, formatted
            // with "%.2f" after the currency prefix and struck through.
            val parseDouble = config.formatedPrice!!.let {
                StringFormatter.toNumericString(
                    it
                )
            }.toDouble()
            binding.originalPriceText.text =
                config.formatedPrice?.let {
                    StringFormatter.currencyPrefix(
                        it
                    )
                } + StringFormatter.format(
                    "%.2f",
                    parseDouble / config.moneyFen * (config.moneyFen + config.presentTotal)
                )
            // 16 = Paint.STRIKE_THRU_TEXT_FLAG
            binding.originalPriceText.setPaintFlags(binding.originalPriceText.getPaintFlags() or 16)
            binding.formattedPriceText.text = config.formatedPrice
        }
        ExitDialogManager.reportExitPopupShow("1")
        AppInitializer.reportAction(
            NewActionModel(
                skipTarget = "110",
                skipType = "app",
                category = "3"
            )
        )
        AppApi.reportAppEvent(
            WanliuDialogReport(
                actionType = 110,
                rechargePosition = 3
            )
        )
        binding.payButton.setOnClickListener { v ->
            onPayClick(config, parent)
        }
        binding.closeButton.setOnClickListener { v -> onCloseClick() }
        // Countdown of 1800 seconds since the package was last shown.
        remainingSeconds =
            1800 - ((System.currentTimeMillis() - info.packageLastShowTime) / 1000).toInt()
        // Example: shown 600 s ago leaves 1200 seconds. If over 1800 s have passed, the value is
        // already zero or less and the first second tick ends the countdown. Both intervals start
        // without delay. The 10 ms one is stored in minuteTimer and also handed to onTick so the
        // countdown can stop it.
        val millisTimer = Observable.interval(0L, 10L, TimeUnit.MILLISECONDS)
            .compose(RxTransformer())
            .subscribe { tick -> updateSecondsDisplay(tick) }
        minuteTimer = millisTimer
        secondTimer =
            Observable.interval(0L, 1L, TimeUnit.SECONDS).compose(RxTransformer()).subscribe { l ->
                onTick(
                    millisTimer,
                    l
                )
            }
    }

    private fun onPayClick(
        config: PayAmountSettingButtonExpandVO,
        price: Any
    ) {
        ExitDialogManager.reportExitPopupClick("1", "1")
        GoogleOrderManager.pay(
            UserManager.memberInfo.packageId,
            config.id,
            config.goodsId,
            price as Number,
            config.moneyFen,
            false,
            config.moneyFen.toString(),
            templateId = config.templateId
        ) { b ->
            onPaymentResult(b)
        }
    }

    private fun onPaymentResult(
        b: Boolean
    ) {
        // Only success closes the dialog and notifies the callback; a failed payment leaves it
        // open with the timers running and reports nothing.
        if (b) {
            dismissDialog()
            callback.onResult("payment_success")
        }
    }

    private fun onCloseClick() {
        ExitDialogManager.reportExitPopupClick("1", "2")
        callback.onResult("dismiss_dialog")
        dismissDialog()
    }

    private fun onTick(millisTimer: Disposable?, l: Long) {
        // The decrement comes before the check and the first tick fires immediately, so the first
        // value shown is remainingSeconds minus one.
        this.remainingSeconds--
        if (this.remainingSeconds <= 0) {
            millisTimer?.dispose()
            secondTimer?.dispose()
            this.binding.minuteText.setText("00")
            this.binding.secondText.setText("00")
            this.binding.hundredthsText.setText("00")
            return
        }
        // Minutes and seconds are the parts before and after the first colon of
        // DateUtil.getMinuteStr's text, which is computed twice per tick.
        this.binding.minuteText.setText(
            DateUtil.getMinuteStr(
                this.remainingSeconds
            ).split(":")[0]
        )
        this.binding.secondText.setText(
            DateUtil.getMinuteStr(
                this.remainingSeconds
            ).split(":")[1]
        )
    }

    private fun updateSecondsDisplay(tick: Long) {
        // Ticks come every 10 ms, so tick % 100 wraps once per second and the digits run from 99
        // down to 0: tick 0 shows 99, tick 137 shows 62.
        this.binding.hundredthsText.setText((99 - tick % 100).toString())
    }

    public override fun onDismissed() {
        super.onDismissed()
        val timer: Disposable? = this.minuteTimer
        timer?.dispose()
        this.secondTimer?.dispose()
    }

    override fun showDialog() {
        // Each successful call shows the dialog, sends the show reports again and starts new
        // timers; sourceTag is passed back in unchanged.
        if (PublicInfo.retainConfig != null) {
            super.showDialog()
            populateView(sourceTag)
        }
    }
}
