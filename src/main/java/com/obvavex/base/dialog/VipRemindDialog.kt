/*
 * Shows a renewal reminder. showRenewDialog displays the dialog, wires the cancel and confirm
 * buttons to report false or true to the callback before dismissing, paints a gradient on the
 * percent text and loops the Lottie animation. It also fills up to three avatars from PublicInfo
 * and starts a one-minute countdown. The countdown runs in a coroutine on a main-thread scope
 * owned by the dialog, and dismissDialog cancels that scope so the loop stops along with the
 * dialog.
 */
package com.obvavex.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import app.binding.VipRemindBinding
import app.common.AppUtils
import app.common.ResultCallback
import app.glide.util.GlideUtil
import com.airbnb.lottie.LottieDrawable
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *   续费提醒
 */
class VipRemindDialog(private val activity: BaseActivity) : BaseDialog(activity) {
    private lateinit var binding: VipRemindBinding
    private var callback: ResultCallback<Boolean>? = null
    /**
     * Main.immediate lets the countdown write to views directly, and SupervisorJob keeps one
     * failing child from cancelling the others. The scope is cancelled in dismissDialog, after
     * which anything launched on it is cancelled at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun dismissDialog() {
        scope.cancel()
        super.dismissDialog()
    }

    override fun loadContentView(context: Context): View {
        // binding is assigned only here, so this must run before showRenewDialog touches binding,
        // or the lateinit access throws.
        binding = VipRemindBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun initView(rootView: View) {
    }

    @SuppressLint("StringFormatMatches")
    fun showRenewDialog(callback: ResultCallback<Boolean>) {
        showSafely()
        this.callback = callback
        binding.cancelButton.setOnClickListener {
            this@VipRemindDialog.callback?.onResult(false)
            dismissDialog()
        }
        binding.confirmButton.setOnClickListener {
            this@VipRemindDialog.callback?.onResult(true)
            dismissDialog()
        }

        // Deferred with post so the gradient is built after the view's pending layout, when the
        // text view has a size.
        binding.dVipRemindPercent.post {
            MiscUtils.setTextGradient(
                binding.dVipRemindPercent,
                intArrayOf(
                    Color.parseColor("#FF5A2A01"),
                    Color.parseColor("#FFC06A24"),
                    Color.parseColor("#FF5A2A01")
                )
            )
        }
        binding.lottie.visibility = View.VISIBLE
        binding.lottie.repeatCount = LottieDrawable.INFINITE
        binding.lottie.repeatMode = LottieDrawable.RESTART
        // 头像
        PublicInfo.avatarUrlList?.toList()?.let { urls ->
            if (urls.isNotEmpty()) {
                GlideUtil.with(binding.dVipRemindRenewHead1).load(urls[0]).into(binding.dVipRemindRenewHead1)
                binding.dVipRemindRenewHead1.visibility = View.VISIBLE
            } else {
                binding.dVipRemindRenewHead1.visibility = View.GONE
            }
            if (urls.size > 1) {
                GlideUtil.with(binding.dVipRemindRenewHead2).load(urls[1]).into(binding.dVipRemindRenewHead2)
                binding.dVipRemindRenewHead2.visibility = View.VISIBLE
            } else {
                binding.dVipRemindRenewHead2.visibility = View.GONE
            }
            if (urls.size > 2) {
                GlideUtil.with(binding.dVipRemindRenewHead3).load(urls[2]).into(binding.dVipRemindRenewHead3)
                binding.dVipRemindRenewHead3.visibility = View.VISIBLE
            } else {
                binding.dVipRemindRenewHead3.visibility = View.GONE
            }
        }
        binding.renewCount.text =
            StringFormatter.format(AppUtils.getStringById(R.string.renew_count), "135k")

        startTime()
    }

    private fun startTime() {
        // Sixty seconds, measured with elapsedRealtime so changes to the wall clock do not shift
        // it.
        val totalTimeInMillis = 60 * 1000L
        scope.launch {
            val startTime = SystemClock.elapsedRealtime()
            while (true) {
                val currentTime = SystemClock.elapsedRealtime()
                val elapsedTime = currentTime - startTime

                val remainingTime = totalTimeInMillis - elapsedTime

                if (remainingTime <= 0) {
                    // 倒计时结束
                    binding.hours.text = "00"
                    binding.minutes.text = "00"
                    break
                }

                // The hours view shows whole seconds and the minutes view shows hundredths; for
                // example, 45,678 ms left gives 45 and 67.
                val seconds = remainingTime / 1000
                val milliseconds = remainingTime % 1000 / 10
                binding.hours.text = String.format("%02d", seconds)
                binding.minutes.text = String.format("%02d", milliseconds)

                // About 16 ms per tick, roughly one update per frame at 60 Hz. The loop ends when
                // the time runs out or when the scope is cancelled during the delay.
                delay(16) // 约 60 FPS
            }
        }
    }
}
