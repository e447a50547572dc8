/*
 * Presents a discounted subscription offer in a dialog and carries a purchase from the buy tap
 * through to server validation. showWithItem picks either the weekly coin-bonus layout or the
 * plain VIP layout, starts a 30-minute offer countdown whose start time is kept in AdWatchPrefs,
 * and sets up the rewarded-ad lock row. A buy tap logs tracking and analytics events and requests
 * a pre-order from PaymentApi; on success BillingManager starts billing, and its status callback
 * submits each purchase for validation. The caller's ResultCallback gets a result string on close,
 * on ad reward and on validated payment, so showWithItem must assign it before any of those paths
 * run.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.EventDispatcher
import com.obvavex.base.model.AccountPreferences
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.ApiConfig
import com.obvavex.base.model.ErrorReporter
import com.obvavex.base.model.PaymentApi
import com.obvavex.base.module.UserManager
import com.obvavex.base.model.collection.NewActionModel
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.entity.MemberListBean
import com.obvavex.base.model.entity.RechargeBean.PreOrderEntity
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.util.TimeUtils

import io.reactivex.disposables.Disposable

import java.util.UUID
import java.util.concurrent.TimeUnit

import ads.AdWatchHelper
import transformers.ObserverAdapter
import tracking.ActionTracker
import common.ResourceProvider
import common.ResultCallback
import appcontext.AppContextHolder
import analytics.FirebaseHelper
import analytics.ParamsBuilder
import reactive.RxTimer
import billing.BillingManager

/**
 * The context passed in is also cast to BaseActivity in launchBilling, so it must be an activity
 * of that type or starting billing throws ClassCastException.
 */
class SubscribeDiscountsDialog(private val context: Context) : BaseDialog2(context) {

    private var rootView: View? = null
    private var titleView: TextView? = null
    private var describeView: TextView? = null
    private var buyView: TextView? = null
    /**
     * Set in showWithItem; true only for a WEEK item when both payConfig.giveCoins and
     * item.giveCoins equal 1, and it selects the coin-bonus layout over the plain VIP layout.
     */
    private var qbCoinsMatch: Boolean? = false
    /**
     * Copied from the chosen item in onBuyClicked; ValidateCallback reads it later to pick the
     * success event and result string, so it must be set before billing finishes.
     */
    var giveCoins2: Int = 0
        private set
    private var lockLayout: LinearLayout? = null
    private var adIconView: ImageView? = null
    private var adTitleView: TextView? = null
    /**
     * Assigned in showWithItem; onCloseClicked, onAdWatchSuccess and ValidateCallback all read it,
     * so none of them may run before showWithItem.
     */
    private lateinit var callback: ResultCallback<String>

    /**
     * Seconds left on the offer, computed from the stored start time in showWithItem and
     * decremented once per second by countdownDisposable.
     */
    private var countDownTime = 0
    /**
     * All three timers are disposed together on close and after an ad reward, so none of them
     * keeps writing to views after dismissal.
     */
    private var countdownDisposable: Disposable? = null
    private var millisDisposable: Disposable? = null
    private var adDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.dialog_package_subscribe_discounts

    /**
     * Caches the views shared by both layouts and hides the ad footer and the lock row; titleView
     * and describeView are resolved later in showWithItem because which pair is used depends on
     * the layout chosen there.
     */
    override fun bindViews(root: View?) {
        rootView = root
        root?.findViewById<View>(R.id.adFooter)?.visibility = View.GONE
        buyView = root?.findViewById(R.id.tvBuy)
        lockLayout = root?.findViewById(R.id.llLockWithAds1)
        lockLayout?.visibility = View.GONE
        adIconView = root?.findViewById(R.id.ivAdIcon1)
        adTitleView = root?.findViewById(R.id.tvAdTitle1)
        root?.findViewById<View>(R.id.ivClose)?.setOnClickListener { onCloseClicked(it) }
        // The coin icon is shown only when the stored ad mode is 3.
        if (AdWatchPrefs.instance.adMode == 3) {
            root?.findViewById<View>(R.id.ivKcoin)?.visibility = View.VISIBLE
        } else {
            root?.findViewById<View>(R.id.ivKcoin)?.visibility = View.GONE
        }
    }

    /**
     * Touches outside the dialog do not dismiss it.
     */
    override fun isCancelableOnTouchOutside(): Boolean = false

    override fun isDimEnabled(): Boolean {
        return false
    }

    /**
     * Returns the lock row to its clickable state, with a title formatted from the current
     * adWatchCount.
     */
    private fun refreshAdState() {
        lockLayout?.isEnabled = true
        adIconView?.setImageResource(R.mipmap.recharge_ad_icon_packages)
        adTitleView?.text =
            String.format(ResourceProvider.instance.getString(R.string.recharge_dialog_ad_watch_title), AdWatchPrefs.instance.adWatchCount)
        adTitleView?.setTextColor(ResourceProvider.instance.getColor(R.color.color_492402))
    }

    /**
     * Disabling the row makes onWatchAdClicked return early, so no further ads can be started from
     * this state.
     */
    private fun showAdCompletedState() {
        adIconView?.setImageResource(R.mipmap.recharge_ad_complete_packages)
        adTitleView?.text = ResourceProvider.instance.getString(R.string.recharge_dialog_ad_watch_title_done2)
        adTitleView?.setTextColor(ResourceProvider.instance.getColor(R.color.color_7b7b7b))
        lockLayout?.isEnabled = false
    }

    /**
     * Chooses one of three ad states: the first call of a day resets the watch count and enables
     * the row; otherwise 10 or more watches shows the completed state; otherwise a 15-second gap
     * since the last watch is enforced with a live countdown.
     */
    private fun updateAdUnlockState(mode: Int) {
        // consumeDayOnce returning true marks the first use of the key on the current day, which
        // is when the daily watch count starts over.
        if (AccountPreferences.instance.consumeDayOnce("google_ad_unlock", true)) {
            AdWatchPrefs.instance.adWatchCount = 0
            refreshAdState()
        } else {
            val adPrefs = AdWatchPrefs.instance
            if (adPrefs.adWatchCount >= 10) {
                showAdCompletedState()
            } else {
                val currentTime = System.currentTimeMillis()
                // Example: the last watch was 6 seconds ago, so intervalSeconds is 6 and
                // remainingTime starts at 9.
                val intervalSeconds = (currentTime - adPrefs.lastAdWatchTime) / 1000
                // A new ad can only be watched 15 seconds after the previous one
                if (intervalSeconds < 15) {
                    var remainingTime = 15 - intervalSeconds
                    lockLayout?.isEnabled = false
                    // The timer ticks at once and then every second. With remainingTime 9 the
                    // ticks show 8, 7 … 0, and the tick after 0 disposes the timer and re-enables
                    // the row, about 9 seconds in total.
                    adDisposable = RxTimer.interval(0, 1, TimeUnit.SECONDS)
                        .compose(ObserverAdapter())
                        .subscribe {
                            if (remainingTime <= 0) {
                                adDisposable?.dispose()
                                adDisposable = null
                                refreshAdState()
                            } else {
                                remainingTime--
                                adTitleView?.text = String.format(
                                    ResourceProvider.instance.getString(R.string.recharge_dialog_ad_watch_title_countdown),
                                    remainingTime
                                )
                            }
                            // Checked on every tick so that the completed state wins over the
                            // re-enabled state once the daily cap of 10 is reached.
                            if (adPrefs.adWatchCount >= 10) {
                                showAdCompletedState()
                            }
                        }
                } else {
                    adDisposable?.dispose()
                    adDisposable = null
                    refreshAdState()
                }
            }
        }
        // The listener is attached in every branch; whether a click does anything is decided by
        // the row's enabled flag, not by this listener.
        lockLayout?.setOnClickListener {
            onWatchAdClicked(it)
        }
    }

    /**
     * Returns early while the row is disabled by the cooldown or the daily cap; the rewarded-ad
     * result is passed on to onAdWatchSuccess.
     */
    private fun onWatchAdClicked(view: View?) {
        if (!lockLayout!!.isEnabled) return
        AdWatchHelper.instance.showRewardedAd {
            onAdWatchSuccess(it)
        }
    }

    /**
     * Records the watch by raising the count and stamping the time that updateAdUnlockState
     * measures the 15-second gap from, then reports payment_ad_watch_success, dismisses and stops
     * all timers.
     */
    private fun onAdWatchSuccess(watched: Boolean?) {
        val prefs = AdWatchPrefs.instance
        prefs.adWatchCount = prefs.adWatchCount + 1
        prefs.lastAdWatchTime = System.currentTimeMillis()
        callback.onResult("payment_ad_watch_success")
        dismiss()
        countdownDisposable?.dispose()
        millisDisposable?.dispose()
        adDisposable?.dispose()
    }

    /**
     * Logs event type 138 for users in the experimental group and 128 for all others, both with
     * the goods id, then stores giveCoins and passes on the price's remainder modulo 100.
     */
    private fun onBuyClicked(item: MemberListBean, view: View?) {
        if (UserManager.currentUser.experimentalGroup) {
            ActionTracker.instance.track(
                NewActionModel(
                    adCode = "app",
                    data5 = ApiConfig.instance.sessionId,
                    eventType = "138",
                    eventTypeName = "3",
                    data2 = item.goodsId,
                    data8 = ApiConfig.instance.appVersion.toString(),
                    channelCode = ApiConfig.instance.channel.toString()
                )
            )
        } else {
            ActionTracker.instance.track(
                NewActionModel(
                    adCode = "app",
                    data5 = ApiConfig.instance.sessionId,
                    eventType = "128",
                    eventTypeName = "3",
                    data2 = item.goodsId,
                    data8 = ApiConfig.instance.appVersion.toString(),
                    channelCode = ApiConfig.instance.channel.toString()
                )
            )
        }
        giveCoins2 = item.giveCoins
        // Example: moneyFen 499 gives 99, and moneyFen 500 gives 0.
        val price = item.moneyFen % 100
        onSubscribeBuyClicked(price, item)
    }

    /**
     * A price remainder of 0 yields an integer amount and any other remainder a decimal one, e.g.
     * 500 becomes 5 and 499 becomes 4.99; this value is only logged to analytics, while moneyFen
     * itself is passed on unchanged.
     */
    private fun onSubscribeBuyClicked(price: Int, item: MemberListBean) {
        val formattedPrice: Number = if (price == 0) {
            item.moneyFen / 100
        } else {
            item.moneyFen / 100.0
        }
        // Stores the selected item's id in BillingManager before the pre-order request.
        BillingManager.instance.selectedGoodsId = item.id.toString()
        // Items with giveCoins 1 are charged through the qbPayUseId pay id, and all others through
        // packageId; both calls pass subscribe as true.
        if (item.giveCoins == 1) {
            requestPreOrder(
                UserManager.payConfig.qbPayUseId, item.id.toInt(),
                item.goodsId, formattedPrice, true, item.moneyFen
            )
        } else {
            requestPreOrder(
                UserManager.payConfig.packageId, item.id.toInt(),
                item.goodsId, formattedPrice, true, item.moneyFen
            )
        }
    }

    /**
     * Logs select_item to Firebase and af_initiated_checkout to AppsFlyer, then asks PaymentApi
     * for a pre-order for this app's package. PreOrderCallback carries every value that
     * launchBilling needs later.
     */
    private fun requestPreOrder(
        payId: Long,
        itemId: Int,
        goodsId: String,
        price: Number,
        subscribe: Boolean,
        moneyFen: Int
    ) {
        FirebaseHelper.getAnalytics(AppContextHolder.instance)
            .logEvent("select_item", ParamsBuilder().apply {
                put("from", "recharge_activity")
                put("payment_type", if (subscribe) "Subscribe" else "Purchase")
                put("price", price.toString())
            }.build())

        val params = HashMap<String, Any?>()
        params["compilations_id"] = ApiConfig.instance.compilationsId
        params["episodic_drama_id"] = ApiConfig.instance.episodicDramaId
        params["external_id"] = UserManager.externalId
        // A fresh random UUID is generated on each call, so two buy taps log two different
        // checkout ids.
        params["uuid"] = UUID.randomUUID()
        AppsFlyerLib.getInstance().logEvent(
            ResourceProvider.getContext(),
            "af_initiated_checkout",
            params
        )

        val packageName = ResourceProvider.getContext().packageName
        PaymentApi.instance.requestPrePay(
            payId,
            goodsId,
            itemId,
            packageName,
            PreOrderCallback(subscribe, this, payId, goodsId, price, itemId, moneyFen)
        )
    }

    /**
     * Fills the plain layout's title, description and buy text according to continuousTime; a
     * value other than WEEK, MONTH, YEAR or QUARTER leaves all three views unchanged.
     */
    private fun bindSubscriptionDesc(item: MemberListBean) {
        val r = ResourceProvider.instance
        val continuousTime = item.continuousTime
        when {
            continuousTime.equals("WEEK") -> {
                titleView?.text = r.getString(R.string.person_vip_weekly_title)
                // In SpanUtils, setFontSize and setTypeface apply to the segment appended just
                // before them, so only the number segment is drawn bold at 15sp.
                SpanUtils.with(describeView)
                    .append(r.getString(R.string.fund_vip_desc_title))
                    .append(r.getString(R.string.subscribes_number_seven))
                    .setFontSize(15, true)
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .append(r.getString(R.string.fund_vip_desc_title2))
                    .create()
                buyView?.text = item.formatedPrice + r.getString(R.string.fund_vip_desc_item_week)
            }
            continuousTime.equals("MONTH") -> {
                titleView?.text = r.getString(R.string.person_vip_month_title)
                buyView?.text = item.formatedPrice + r.getString(R.string.fund_vip_desc_item_month)
                SpanUtils.with(describeView)
                    .append(r.getString(R.string.fund_vip_desc_title))
                    .append(r.getString(R.string.subscribes_number_month_one))
                    .setFontSize(15, true)
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .append(r.getString(R.string.subscribes_month_title))
                    .create()
            }
            continuousTime.equals("YEAR") -> {
                titleView?.text = r.getString(R.string.person_vip_annual_title)
                buyView?.text = item.formatedPrice + r.getString(R.string.fund_vip_desc_item_year)
                SpanUtils.with(describeView)
                    .append(r.getString(R.string.fund_vip_desc_title))
                    .append(r.getString(R.string.subscribes_number_one))
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .setFontSize(15, true)
                    .append(r.getString(R.string.subscribes_year_title))
                    .create()
            }
            continuousTime.equals("QUARTER") -> {
                titleView?.text = r.getString(R.string.person_vip_quarter_title)
                buyView?.text = item.formatedPrice + r.getString(R.string.fund_vip_desc_item_quarter)
                SpanUtils.with(describeView)
                    .append(r.getString(R.string.fund_vip_desc_title))
                    .append(r.getString(R.string.subscribes_number_quarter_one))
                    .setFontSize(15, true)
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .append(r.getString(R.string.subscribes_quarter_title))
                    .create()
            }
        }
    }

    /**
     * A nested class that holds the dialog explicitly. Errors and failures are only reported under
     * the subsPay-error tag. A successful reply stores the order id in BillingManager and then
     * starts billing when subscribe is set; an unsuccessful one shows the server message as a
     * long, centred toast.
     */
    private class PreOrderCallback(
        private val subscribe: Boolean,
        private val dialog: SubscribeDiscountsDialog,
        private val payId: Long,
        private val goodsId: String,
        private val price: Number,
        private val itemId: Int,
        private val moneyFen: Int
    ) : ApiCallback<SimpleResult<PreOrderEntity>>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            ErrorReporter.instance.reportError("subsPay-error", "validateGooglePay-${e.message}")
        }

        override fun onFailure(errorCode: String, throwable: Throwable) {
            super.onFailure(errorCode, throwable)
            ErrorReporter.instance.reportError("subsPay-error", "validateGooglePay-${throwable.message}")
        }
        override fun onSuccess(result: SimpleResult<PreOrderEntity>) {
            if (result.isSuccess) {
                val body = result.body
                BillingManager.instance.setPreOrderId(body?.orderId.toString())
                if (subscribe) {
                    dialog.launchBilling(payId, goodsId, price, goodsId, itemId, result.body?.orderId.toString(), moneyFen)
                }
            } else {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(true).show(result.msg)
                ErrorReporter.instance.reportError("subsPay-error", "validateGooglePay-${result.msg}")
            }
        }
    }

    /**
     * Handles the server's validation of one store purchase. A success dispatches the recharge
     * event and shows a toast, then dispatches a payment or VIP event and result string depending
     * on giveCoins2, and finally tracks the amount and pre-order id.
     */
    private class ValidateCallback(
        private val dialog: SubscribeDiscountsDialog,
        private val moneyFen: Int,
        private val goodsId: String,
        private val preOrderId: String
    ) : ApiCallback<BaseResult>() {

        override fun onError(e: Throwable) {
            super.onError(e)
            ErrorReporter.instance.reportError("subsPay-error", "validateGooglePay-error${e.message}")
        }

        override fun onFailure(errorCode: String, throwable: Throwable) {
            super.onFailure(errorCode, throwable)
            ErrorReporter.instance.reportError("subsPay-error", "validateGooglePay-error${throwable.message}")
        }

        override fun onSuccess(result: BaseResult) {
            if (result.isSuccess) {
                EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_RECHARGE_SUCCESS)
                val res = ResourceProvider.instance
                res.showToast(res.getString(R.string.recharge_dialog_successful))
                // giveCoins2 equal to 1, set in onBuyClicked, marks the coin-bonus package and
                // leads to payment_success; any other value leads to payment_vip_success.
                if (dialog.giveCoins2 == 1) {
                    EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_PAYMENT_SUCCESS)
                    dialog.callback.onResult("payment_success")
                } else {
                    EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_VIP_SUCCESS)
                    dialog.callback.onResult("payment_vip_success")
                }

                // Event type 139 is logged for the experimental group and 129 for all others,
                // matching the 138/128 pair logged at the buy tap.
                if (UserManager.currentUser.experimentalGroup) {
                    ActionTracker.instance.track(
                        NewActionModel(
                            adCode = "app",
                            data5 = ApiConfig.instance.sessionId,
                            eventType = "139",
                            eventTypeName = "3",
                            ext2 = moneyFen.toString(),
                            data2 = goodsId,
                            data8 = ApiConfig.instance.appVersion.toString(),
                            channelCode = ApiConfig.instance.channel.toString(),
                            ext1 = preOrderId
                        )
                    )
                } else {
                    ActionTracker.instance.track(
                        NewActionModel(
                            adCode = "app",
                            data5 = ApiConfig.instance.sessionId,
                            eventType = "129",
                            eventTypeName = "3",
                            ext2 = moneyFen.toString(),
                            data2 = goodsId,
                            data8 = ApiConfig.instance.appVersion.toString(),
                            channelCode = ApiConfig.instance.channel.toString(),
                            ext1 = preOrderId
                        )
                    )
                }
            } else {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(true).show(result.msg)
                ErrorReporter.instance.reportError("subsPay-error", "validateGooglePay-${result.msg}")
            }
        }
    }

    /**
     * Runs in this order: show the dialog, store the callback, log event 110, choose and fill the
     * layout, start the offer countdown, and finally set up the ad lock state.
     */
    fun showWithItem(item: MemberListBean, qb: Boolean, callback: ResultCallback<String>) {
        show()
        this.callback = callback
        ActionTracker.instance.track(NewActionModel(adCode = "app", eventType = "110", eventTypeName = "3"))

        // Example: a WEEK item with payConfig.giveCoins 1 and item.giveCoins 1 sets qbCoinsMatch
        // to true; a MONTH item, or a null or mismatched giveCoins, sets it to false.
        if (item.continuousTime == "WEEK") {
            val coins = UserManager.payConfig.giveCoins
            if (coins != null && (coins == 1)) {
                if (UserManager.payConfig.giveCoins == item.giveCoins) {
                    qbCoinsMatch = true
                } else qbCoinsMatch = false
            } else qbCoinsMatch = false
        } else qbCoinsMatch = false

        // The buy listener captures this item, so a later call to showWithItem rebinds it to the
        // new item.
        buyView?.setOnClickListener { onBuyClicked(item, it) }

        if (qbCoinsMatch == true) {
            val res = ResourceProvider.instance
            // The coin-bonus layout has its own title and description views, and the later text
            // and span calls write into these.
            titleView = rootView?.findViewById(R.id.tvTitle)
            describeView = rootView?.findViewById(R.id.tvDescribe)
            rootView?.findViewById<View>(R.id.llUsualVip)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.flQbVip)?.visibility = View.VISIBLE
            // Both branches hide the ad footer, so qb only chooses the background image.
            if (qb) {
                rootView?.findViewById<View>(R.id.adFooter)?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.ivBg)?.setImageResource(R.mipmap.dialog_package_qb_recharge_mine_bg)
            } else {
                rootView?.findViewById<View>(R.id.adFooter)?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.ivBg)?.setImageResource(R.mipmap.dialog_package_qb_recharge_ads_bg)
            }
            titleView?.text = res.getString(R.string.subscribes_weekly_total) + res.getString(R.string.fund_vip_desc_item_week)
            // Builds the weekly description with bold 13sp number segments; the signed-in total is
            // signNum times 7, e.g. signNum 10 shows 70.
            SpanUtils.with(describeView)
                .append(res.getString(R.string.fund_subscriptions_week_pack).replace("\n", ""))
                .append(" ${item.moneyFen} ").setFontSize(13, true).setTypeface(Typeface.DEFAULT_BOLD)
                .append(res.getString(R.string.user_recharge_bi_no))
                .append(" ${item.bonusNum} ").setTypeface(Typeface.DEFAULT_BOLD).setFontSize(13, true)
                .append(res.getString(R.string.user_recharge_bonus2) + "\n")
                .append(res.getString(R.string.fund_subscriptions_week_sign_title).replace("\n", ""))
                .append(" ${item.signNum * 7} ").setFontSize(13, true).setTypeface(Typeface.DEFAULT_BOLD)
                .append(res.getString(R.string.user_recharge_bonus2) + " ")
                .append(String.format(res.getString(R.string.fund_subscriptions_week_sign_title2), item.signNum))
                .create()
            buyView?.text = item.formatedPrice + res.getString(R.string.fund_vip_desc_item_week)
        } else {
            // The plain layout's views must be resolved before bindSubscriptionDesc, which writes
            // into titleView and describeView.
            titleView = rootView?.findViewById(R.id.tvTitleUsual)
            describeView = rootView?.findViewById(R.id.tvDescribeUsual)
            bindSubscriptionDesc(item)
            rootView?.findViewById<View>(R.id.flQbVip)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.llUsualVip)?.visibility = View.VISIBLE
            if (qb) {
                rootView?.findViewById<View>(R.id.adFooter)?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.ivBg)?.setImageResource(R.mipmap.dialog_package_recharge_mine_bg)
            } else {
                rootView?.findViewById<View>(R.id.adFooter)?.visibility = View.GONE
                rootView?.findViewById<ImageView>(R.id.ivBg)?.setImageResource(R.mipmap.dialog_vip_not_qb_vip_bg)
            }
        }

        // Offer countdown: 1800 seconds from the first recorded start time
        val prefs = AdWatchPrefs.instance
        // The start time is written only when none is stored yet, so it persists across later
        // openings of the dialog and the countdown resumes rather than restarting.
        prefs.apply {
            if (countDownStartTime == 0L) {
                countDownStartTime = System.currentTimeMillis()
            }
        }
        // Example: a start time 600 seconds ago gives 1800 − 600 = 1200 seconds; once 1800 or more
        // seconds have passed the value is zero or negative, and the first tick hides the timer.
        countDownTime =
            1800 - ((System.currentTimeMillis() - prefs.countDownStartTime) / 1000).toInt()
        // Ticks every 10 ms; 99 minus the tick count modulo 100 cycles from 99 down to 0 about
        // once a second, and the text is posted to the UI thread.
        millisDisposable = RxTimer.interval(0, 10, TimeUnit.MILLISECONDS)
            .compose(ObserverAdapter())
            .subscribe { aLong: Long? ->
                val mil = 99 - aLong!! % 100
                ThreadUtils.runOnUiThread { rootView?.findViewById<TextView>(R.id.tvMillSeconds)?.text = mil.toString() }
            }
        // Each tick decrements before drawing, and the first tick fires at once, so a starting
        // value of 1200 is first shown as 1199.
        countdownDisposable = RxTimer.interval(0, 1, TimeUnit.SECONDS)
            .compose(ObserverAdapter())
            .subscribe {
                countDownTime--
                if (countDownTime <= 0) {
                    rootView?.findViewById<TextView>(R.id.tvMinute)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvSeconds)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvMillSeconds)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvDot2)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvDot1)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvEnds)?.visibility = View.GONE
                    rootView?.findViewById<TextView>(R.id.tvEndsChinese)?.visibility = View.GONE
                    millisDisposable?.dispose()
                    countdownDisposable?.dispose()
                }
                // The getMinuteStr result is split on its colon, with the first part going to the
                // minutes view and the second to the seconds view.
                rootView?.findViewById<TextView>(R.id.tvMinute)?.text =
                    TimeUtils.getMinuteStr(countDownTime).split(":")[0]
                rootView?.findViewById<TextView>(R.id.tvSeconds)?.text =
                    TimeUtils.getMinuteStr(countDownTime).split(":")[1]
            }

        // The ad state is set up last, after the layout and the countdown are in place.
        updateAdUnlockState(0)
    }

    /**
     * Called from PreOrderCallback with the goods id as both productId and goodsId; billing status
     * strings are passed on to onBillingResult together with every order value.
     */
    private fun launchBilling(
        payId: Long,
        productId: String,
        price: Number,
        goodsId: String,
        itemId: Int,
        preOrderId: String,
        moneyFen: Int
    ) {
        val activity = context as BaseActivity
        BillingManager.instance.startBilling(activity) { progress: String? ->
            onBillingResult(productId, payId, goodsId, itemId, preOrderId, price, moneyFen, progress)
        }
    }

    /**
     * connect_success queries the subscription product details. google_pay_success refreshes
     * purchases, logs a Firebase purchase event and submits each stored purchase with the
     * pre-order id for server validation. consume_success and any other status, null included, do
     * nothing.
     */
    private fun onBillingResult(
        productId: String,
        payId: Long,
        goodsId: String,
        itemId: Int,
        preOrderId: String,
        price: Number,
        moneyFen: Int,
        status: String?
    ) {
        when (status) {
            "connect_success" -> {
                BillingManager.instance.queryProductDetails(
                    productId,
                    "subs"
                )
            }

            "google_pay_success" -> {
                BillingManager.instance.refreshPurchases()
                FirebaseHelper.getAnalytics(AppContextHolder.instance).logEvent(
                    "purchase",
                    ParamsBuilder().apply {
                        put("from", "recharge_activity")
                        put("payment_type", "Subscribe")
                        put("price", price.toString())
                    }.build()
                )
                // One validation request goes out for each purchase in the list, each with its own
                // ValidateCallback, so several purchases can produce several results on the
                // callback.
                for (purchase in BillingManager.instance.purchases) {
                    PaymentApi.instance.submitPlatformPay(
                        payId,
                        goodsId,
                        itemId,
                        purchase.purchaseToken,
                        purchase.ʻ().toString(),
                        preOrderId,
                        purchase.packageName,
                        ValidateCallback(this, moneyFen, goodsId, preOrderId)
                    )
                }
            }

            "consume_success" -> {}
        }
    }

    /**
     * Reports an empty string to the callback, logs event 124, then dismisses the dialog and stops
     * all three timers.
     */
    private fun onCloseClicked(view: View) {
        callback.onResult("")
        ActionTracker.instance.track(NewActionModel(adCode = "app", eventType = "124", eventTypeName = "3"))

        dismiss()
        countdownDisposable?.dispose()
        millisDisposable?.dispose()
        adDisposable?.dispose()
    }
}
