/*
 * Shows one draggable countdown float over a page root in one of two modes. VIP mode counts down
 * the member's remaining VIP time and opens recharge on tap. Retention mode counts down 30 minutes
 * from PublicInfo.packageLastShowTime and opens the exit dialog on tap. attach picks the mode
 * through shouldShowRetention (checked first, selects VIP) and shouldShowExpired (selects
 * retention). attachToRoot then adds the view, sets isShown and starts two Rx timers, and show
 * works only after that. dismiss removes the view, disposes both timers and clears isShown, but
 * keeps the inflated view for reuse.
 */
package com.obvavex.base.module

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.AppUtils
import com.obvavex.base.R
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.activity.RechargeActivity
import com.obvavex.base.widget.customDrag.RetainFloatView
import com.obvavex.base.event.EventCenter
import app.json.NumberUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import app.rx.RxTransformer
import java.util.concurrent.TimeUnit

/**
 * 续费挽留浮层管理器
 *
 * 两种模式：
 * 1) VIP 有效期内：显示 VIP 剩余时间倒计时浮层，点击进入充值页面
 * 2) 非真实 VIP 且未购买：显示 30 分钟挽留倒计时浮层，点击弹出 ExitDialog
 */
object RetentionFloatManager {

    /**
     * Non-null while a per-second countdown exists. startCountdown will not start a second one
     * until dismiss sets this back to null.
     */
    private var timerDisposable: Disposable? = null

    private var millisDisposable: Disposable? = null

    @SuppressLint("StaticFieldLeak")
    private var floatView : RetainFloatView? = null

    /**
     * Set only by attachToRoot after adding the view, and cleared by dismiss. show does nothing
     * while it is false.
     */
    private var isShown = false

    /**
     * Seconds left in the current countdown, decremented by each per-second tick.
     */
    private var remainingSeconds = 0

    private var currentPage = ""

    private const val FLOAT_TYPE_VIP = 0
    private const val FLOAT_TYPE_RETENTION = 1

    /** 当前浮层类型 */
    private var floatType = FLOAT_TYPE_VIP

    /** 是否为 VIP 模式 */
    fun isVipMode(): Boolean = floatType == FLOAT_TYPE_VIP

    /** 是否为挽留模式 */
    fun isRetentionMode(): Boolean = floatType == FLOAT_TYPE_RETENTION

    /**
     * 初始化浮层视图
     */
    private fun ensureFloatView() {
        // Once inflated, the same view instance is reused for every later attach, including after
        // dismiss.
        if (floatView != null ) return
        try {
            floatView = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.view_small_discounts_entrance, null, false) as RetainFloatView
            floatView!!.layoutParams =  ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * 根据当前状态将浮层添加到根视图
     */
    fun attach(rootView : ViewGroup) {
        // The VIP check runs first, so an active VIP member gets the VIP float even when the
        // retention conditions also hold.
        if (shouldShowRetention(rootView)) {
            attachToRoot(rootView)
        } else if (shouldShowExpired(rootView)) {
            attachToRoot(rootView)
        }
    }

    /**
     * Removes the view only when it sits in this root. Timers and isShown are left unchanged.
     */
    fun detach(rootView : ViewGroup) {
        val decorView = floatView ?: return
        val parent = decorView.parent ?: return
        if (parent ==rootView) {
            NumberUtils.removeFromParent(decorView)
        }
    }

    /**
     * Besides answering, this switches floatType to retention. It also dismisses a float currently
     * in VIP mode, so attachToRoot starts a fresh countdown.
     */
    fun shouldShowExpired(viewGroup: ViewGroup): Boolean{
        // 未记录展示时间、已是真实 VIP 或已购买时不显示挽留浮层
        if (PublicInfo.packageLastShowTime == 0L || UserManager.memberInfo.isRealVip || PublicInfo.buyGood) {
            if (isRetentionMode()) {
                dismiss()
            }
            return false
        }

        // 超过 30 分钟不再显示
        val now = System.currentTimeMillis()
        // Elapsed whole seconds must exceed 1800 to stop. For example, a float shown 1800 s ago
        // still passes, while one shown 1801 s ago returns false.
        val isStartTime = (now - PublicInfo.packageLastShowTime) / 1000 > 60 * 30
        if (isStartTime) {
            if (isRetentionMode()) {
                dismiss()
            }
            return false
        }

        // ExitDialog 正在显示时不显示浮层
        if (ExitDialogManager.isDialogShowing(viewGroup.context)) return false

        if (isVipMode()) {
            dismiss()
        }

        // 满足所有条件，切换为挽留模式
        floatType = FLOAT_TYPE_RETENTION

        return true
    }

    /**
     * Selects VIP mode whenever UserManager.isVipActive holds and no exit dialog is showing,
     * dismissing a retention float first. When VIP is inactive, it tears down only a VIP float.
     */
    fun shouldShowRetention(viewGroup: ViewGroup): Boolean{
        if (!UserManager.isVipActive) {
            if (isVipMode()) {
                dismiss()
            }
            return false
        }

        // ExitDialog 正在显示时不显示浮层
        if (ExitDialogManager.isDialogShowing(viewGroup.context)) return false

        if (isRetentionMode()) {
            dismiss()
        }

        // 默认 VIP 模式
        floatType = FLOAT_TYPE_VIP

        return true
    }

    /**
     * 浮层是否已添加并显示
     */
    fun isShownState(): Boolean = isShown

    /**
     * Only toggles visibility. Timers keep running and isShown is unchanged.
     */
    fun setVisible(visible: Boolean) {
        if (floatView != null) {
            floatView?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 上报浮层曝光打点
     * @param pageType 页面类型
     * - VIP 模式：vip_expires_and_floats_show
     * - 挽留模式：Retention_floating_show
     */
    fun reportExposure(pageType: String) {
        if (isVipMode()) {
            AppInitializer.reportAction(NewActionModel("vip_expires_and_floats_show", page =  pageType))
        } else if (isRetentionMode()) {
            // type is "2" when the retention config has isSubType true, and "1" otherwise,
            // including when no config is set.
            AppInitializer.reportAction(NewActionModel("Retention_floating_show", type =  if (PublicInfo.retainConfig?.isSubType == true) "2" else "1", button_position =  PublicInfo.retainConfig?.id.toString(), page =  pageType))
        }
    }

    /**
     * 上报浮层点击打点
     * @param pageType 页面类型
     * - VIP 模式：vip_expires_and_floats_click
     * - 挽留模式：Retention_floating_click
     */
    fun reportClick(pageType: String) {
        if (isVipMode()) {
            AppInitializer.reportAction(NewActionModel("vip_expires_and_floats_click", page =  pageType))
        } else if (isRetentionMode()) {
            AppInitializer.reportAction(NewActionModel("Retention_floating_click", type =  if (PublicInfo.retainConfig?.isSubType == true) "2" else "1", button_position =  PublicInfo.retainConfig?.id.toString(), page =  pageType))
        }
    }

    /**
     * 显示浮层
     */
    fun show(pageType: String,limitRect: Rect) {
        // Requires a prior attachToRoot that added the view. The post queues the show call on the
        // view's message queue instead of running it now.
        if (!isShown) return
        if (floatView != null) {
            this.currentPage = pageType
            floatView!!.setLimitRect(limitRect)
            floatView!!.post {
                floatView!!.show(true)
            }
            // 曝光打点
            reportExposure(currentPage)
        }

    }

    /**
     * 点击入口按钮 -> 隐藏浮层并弹出 ExitDialog
     */
    fun hideAndCheckPayment() {
        reportClick(currentPage)
        // Only hides the view. The countdown keeps running while the dialog is open, and
        // onPaymentResult receives the dialog's result.
        floatView!!.visibility  = View.GONE
        ExitDialogManager.showExitDialog(AppUtils.getTopActivity()!!) { onPaymentResult(it) }
    }

    /**
     * 打开充值页面（VIP 模式下，点击浮层直接进入充值）
     */
    fun openRecharge() {
        reportClick(currentPage)
        val activity = AppUtils.getTopActivity() ?: return
        RechargeActivity.launch(activity)
    }

    /**
     * 隐藏并销毁浮层，停止倒计时
     */
    fun dismiss() {
        if (floatView?.parent != null) {
            NumberUtils.removeFromParent(floatView!!)
        }
        timerDisposable?.dispose()
        timerDisposable = null
        millisDisposable?.dispose()
        millisDisposable = null
        isShown = false
    }


    fun attachToRoot(rootView: ViewGroup) {
        ensureFloatView()
        // iv_entrance is selected in VIP mode and unselected in retention mode. The click listener
        // reads floatType at click time, not at attach time.
        floatView!!.findViewById<View>(R.id.entrance_btn).apply {
            floatView!!.setDragView(this,true)
            findViewById<ImageView>(R.id.iv_entrance).setSelected(isVipMode())
            floatView!!.visibility = View.VISIBLE
            setOnClickListener { onEntranceClick(it) }
        }

        // If the view is already in this root, this returns before isShown is set or the countdown
        // starts. If it is in another root, it is moved here.
        if (floatView!!.getParent() != null) {
            if (floatView!!.getParent() == rootView) {
                return
            }
            NumberUtils.removeFromParent(floatView!!)
        }

        rootView.addView(floatView)

        isShown = true
        startCountdown()
    }

    // ==================== 私有方法 ====================

    /**
     * 点击入口按钮回调
     */
    private fun onEntranceClick(v: View?) {
        when (floatType) {
            FLOAT_TYPE_RETENTION -> hideAndCheckPayment()
            FLOAT_TYPE_VIP -> openRecharge()
        }
    }

    private fun startCountdown() {
        if (floatView == null ) return

        // Retention mode counts 1800 s from packageLastShowTime, while VIP mode counts the whole
        // remaining VIP time from now. For example, a retention float shown 600 s ago gives
        // elapsed 600 and remainingSeconds 1200. VIP with 90 500 ms left gives a total of 90 and a
        // remaining time of 90.
        val elapseSeconds = if (isVipMode()) 0L else (System.currentTimeMillis() - PublicInfo.packageLastShowTime) / 1000
        // 计算总时长（秒）
        val totalSeconds = if (isVipMode()) (UserManager.vipRemainingTime / 1000) else 60 * 30L
        if (isVipMode() && UserManager.vipRemainingTime <= 0) {
            dismiss()
            return
        } else if (isRetentionMode() && (PublicInfo.packageLastShowTime == 0L || PublicInfo.retainConfig == null)) {
            dismiss()
            return
        }

        // A retention countdown whose elapsed time already exceeds 1800 s is torn down instead of
        // started.
        if (elapseSeconds > totalSeconds) {
            dismiss()
            return
        }
        // 防止重复启动
        if (timerDisposable != null) return

        val tvMins = floatView!!.findViewById<TextView>(R.id.tv_mins)
        val tvSeconds = floatView!!.findViewById<TextView>(R.id.tv_seconds)
        val tvMiliSeconds= floatView!!.findViewById<TextView>(R.id.tv_mill_seconds)

        remainingSeconds = (totalSeconds - elapseSeconds).toInt()
        MiscUtils.logMarker("start time :${remainingSeconds}  totalTime:${totalSeconds}")
        // Ticks about every millisecond to drive the two-digit sub-second label. updateMillis
        // treats the tick index as elapsed milliseconds.
        var disposables =
            Observable.interval((0), (1), TimeUnit.MILLISECONDS)
                .compose(RxTransformer<Long>())
                .subscribe {
                    updateMillis(tvMiliSeconds,it)
                }
        millisDisposable = disposables
        // 每秒更新一次
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .compose(RxTransformer<Long>()).subscribe { l ->
                updateCountdown(disposables, tvMins,tvSeconds,tvMiliSeconds, l)
            }
    }

    /**
     * Maps the tick index to a label running from 99 down to 00 every 1000 ticks. For example,
     * tick 1234 gives 1234 % 1000 = 234, then 99 - 23 = 76, while tick 995 gives 00.
     */
    private fun updateMillis(view: TextView?, l: Long) {
        val millis = l % 1000
        val val_ = (99 - (millis / 10))
        if (val_ < 10) {
            view?.setText("0${val_}")
        } else {
            view?.setText("${val_}")
        }
    }

    /**
     * The first tick fires immediately, so remainingSeconds 1200 first shows 1199. At zero or
     * below, both timers are disposed, the labels read 00, and dismiss resets state so a later
     * attach can start again.
     */
    private fun updateCountdown(disposables: Disposable?, tvMins: TextView, tvSeconds: TextView, tvMilliS: TextView, l: Long) {
        remainingSeconds--
        if (remainingSeconds <= 0) {
            disposables?.dispose()
            timerDisposable?.dispose()
            tvMins.text = "00"
            tvSeconds.text = "00"
            tvMilliS.text = "00"
            // 倒计时结束，关闭浮层
            dismiss()
            return
        }
        val mins = DateUtil.getMinuteStr(remainingSeconds)

        // Minutes and seconds are the first and second colon-separated parts of
        // DateUtil.getMinuteStr's result.
        tvMins.text = mins.split(":")[0]
        val secs = DateUtil.getMinuteStr(remainingSeconds)
        tvSeconds.text = secs.split(":")[1]
    }

    // 支付未成功时重新显示
    private fun onPaymentResult(result: String) {
        //支付成功，关闭浮层
        if (result == "payment_success") {
            // On success, the float is torn down and EVENT_PAY_SUCCESS is posted afterwards.
            dismiss()
            EventCenter.getInstance().post(EventCenter.EVENT_PAY_SUCCESS)
        } else {
            // On any other result, the view is shown again and startCountdown rechecks the time
            // window. If the per-second timer is still set, it returns early and the running
            // countdown continues.
            floatView!!.visibility = View.VISIBLE
            startCountdown()
        }
    }
}
