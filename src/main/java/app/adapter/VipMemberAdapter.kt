/*
 * Binds MemberListBean items to membership cards: it picks titles, colours and backgrounds by
 * `continuousTime`, formats offer or regular prices, sizes each card, and on click reports an
 * action and starts a payment through `GoogleOrderManager.pay`. Offer cards share one countdown.
 * Each card's `tvTime` view is collected into `animateViews`, and `startCountdown` runs a single
 * Rx interval that rewrites every collected view once a second, anchored to the start time kept in
 * `PublicInfo.limitTime`. A window-attach listener on the RecyclerView disposes that interval on
 * detach and restarts it on reattach. Separately, `animateIV` is slid across cards, either one
 * card after another or twice per marked card, depending on `useAltBackground`.
 */
package app.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.dialog.VipDialog
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.GooglePayManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.widget.superView.SuperTextview

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import com.obvavex.base.event.EventCenter
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.roundToInt
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import app.common.AppUtils
import app.common.ResultCallback

/**
 * `dialog` chooses the click flow: when it is non-null, a paid VIP result closes it and is passed
 * to `resultCallback`; when it is null, success finishes `activity`. `activity` also hosts the
 * payment-success delegate and supplies screen width. `useAltBackground` switches between
 * full-width stacked cards with sequential shimmer and fixed-width carousel cards with per-item
 * shimmer.
 */
class VipMemberAdapter(
    private val dialog: VipDialog?,
    private val resultCallback: ResultCallback<String>?,
    private val activity: BaseActivity,
    rvVip: RecyclerView,
    private val useAltBackground: Boolean
) : BaseRecyclerAdapter<MemberListBean, BaseViewHolder>(rvVip, R.layout.fund_vip_item, null) {

    /**
     * The single countdown subscription shared by all offer cards. While it is non-null,
     * `startCountdown` returns without starting another interval.
     */
    private var disposable: Disposable? = null
    /**
     * Seconds left in the current hour-long window; it is decremented on every tick and drives the
     * text of every timer view.
     */
    private var remainingSeconds: Int = 0
    /**
     * Width of the first measured `tvTime`, cached so every timer gets that width plus 10dp
     * instead of growing on each rebind.
     */
    private var mWidth: Int = 0
    /**
     * The `tvTime` views the countdown rewrites each tick. Views are only appended while they
     * still show the zero placeholder, i.e. before the first tick has reached them.
     */
    private var animateViews: MutableList<TextView> = mutableListOf()
    /**
     * Index of the card whose one-shot shimmer plays next in the alt layout. It advances each time
     * an animation ends.
     */
    private var animatePosition: Int = 0

    /**
     * Ties the countdown to the list's window attachment, so no interval keeps ticking while the
     * list is off screen.
     */
    init {
        rvVip.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts only if nothing is running and at least one offer timer has been bound,
                // so lists without offers never start the interval.
                if (disposable == null && animateViews.isNotEmpty()) startCountdown()
            }

            override fun onViewDetachedFromWindow(v: View) {
                disposable?.let {
                    if (!it.isDisposed) {
                        it.dispose()
                        // Clearing the field is what lets the guard in `startCountdown` pass again
                        // after reattach.
                        disposable = null
                    }
                }
            }
        })
    }

    /**
     * Returns without touching the holder for null input and for "QUARTER" items, so a recycled
     * holder shown for such an item keeps whatever its previous binding set.
     */
    override fun convert(
        holder: BaseViewHolder?,
        item: MemberListBean?,
        position: Int,
        isKeyBoardShow: Boolean
    ) {
        if (holder != null && item != null && item.continuousTime != "QUARTER") {
            // 计算显示价格
            val realmoney: Number = when {
                // Price in whole units, captured by the click listener and passed to `pay`. It is
                // an `Int` when `moneyFen` divides evenly by 100 and a `Double` otherwise, e.g.
                // 1900 gives 19 and 1999 gives 19.99.
                item.moneyFen % 100 == 0 -> item.moneyFen / 100
                else -> item.moneyFen.toDouble() / 100
            }

            val tvRealmoney = holder.getView<TextView>(R.id.tvRealmoney)
            val tvRealMoneyPerDay = holder.getView<TextView>(R.id.tvRealMoneyPerDay)

            // Offer cards get tighter top margins (5dp and 3dp instead of 9dp) because they also
            // show `tvTime` and `tvType`, which are hidden for other items.
            val layoutParams =
                (holder.getView<LinearLayout>(R.id.ll1).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        topMargin =
                            if (item.isOffer()) AppUtils.dp2px(5f) else AppUtils.dp2px(9f)
                    }
            holder.getView<LinearLayout>(R.id.ll1).layoutParams = layoutParams

            val descLayoutParams =
                (holder.getView<TextView>(R.id.tvDesc).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        topMargin =
                            if (item.isOffer()) AppUtils.dp2px(3f) else AppUtils.dp2px(9f)
                    }
            holder.getView<TextView>(R.id.tvDesc).layoutParams = descLayoutParams

            holder.setVisible(R.id.tvTime, item.isOffer())
            holder.setVisible(R.id.tvType, item.isOffer())

            // Each period sets its own title gradient, description, background (with a variant for
            // the alt layout) and text colours. Any other value leaves these views as the recycled
            // holder had them.
            when (item.continuousTime) {
                "WEEK" -> {
                    holder.setText(R.id.tvTitle, AppUtils.getStringById(R.string.person_vip_weekly_title))
                    MiscUtils.setTextGradient(
                        holder.getView(R.id.tvTitle),
                        intArrayOf(AppUtils.getColor(R.color.color_7F4C39),
                        AppUtils.getColor(R.color.color_432621))
                    )
                    // The description template is filled with "1" and the period unit; offer items
                    // overwrite it further down with a span built from the offer period.
                    holder.setText(
                        R.id.tvDesc,
                        String.format(
                            AppUtils.getStringById(R.string.vip_free_tip),
                            "1",
                            AppUtils.getStringById(R.string.vip_one_week_unit)
                        )
                    )
                    holder.setTextColor(R.id.tvDesc, AppUtils.getColor(R.color.color_F2AF8D))
                    holder.getView<SuperTextview>(R.id.tvDesc)
                        .setColors(
                            AppUtils.getColor(R.color.color_7F4C39),
                            AppUtils.getColor(R.color.color_452722)
                        )
                    holder.setBackgroundRes(
                        R.id.ivVipBg,
                        if (useAltBackground) R.mipmap.fund_vip_week_bg_viplayout else R.mipmap.fund_vip_week_bg
                    )

                    holder.setTextColor(R.id.tvRealmoney, AppUtils.getColor(R.color.color_612900))
                    holder.setTextColor(R.id.tvRealMoneyPerDay, AppUtils.getColor(R.color.color_873C00))
                    holder.setTextColor(R.id.tvType, AppUtils.getColor(R.color.color_CB7B4E))
                }

                "MONTH" -> {
                    holder.setText(R.id.tvTitle, AppUtils.getStringById(R.string.person_vip_month_title))
                    MiscUtils.setTextGradient(
                        holder.getView(R.id.tvTitle),
                        intArrayOf(AppUtils.getColor(R.color.color_CD9D60),
                        AppUtils.getColor(R.color.color_654220))
                    )
                    holder.setText(
                        R.id.tvDesc,
                        String.format(
                            AppUtils.getStringById(R.string.vip_free_tip),
                            "1",
                            AppUtils.getStringById(R.string.vip_one_month_unit)
                        )
                    )
                    holder.setTextColor(R.id.tvDesc, AppUtils.getColor(R.color.color_FFEBC9))

                    holder.getView<SuperTextview>(R.id.tvDesc)
                        .setColors(
                            AppUtils.getColor(R.color.color_DAA86B),
                            AppUtils.getColor(R.color.color_664321)
                        )

                    holder.setBackgroundRes(
                        R.id.ivVipBg,
                        if (useAltBackground) R.mipmap.fund_vip_month_vip_viplayout else R.mipmap.fund_vip_month_vip
                    )

                    holder.setTextColor(R.id.tvRealmoney, AppUtils.getColor(R.color.color_8B4E10))
                    holder.setTextColor(R.id.tvRealMoneyPerDay, AppUtils.getColor(R.color.color_B0763B))
                    holder.setTextColor(R.id.tvType, AppUtils.getColor(R.color.color_D29F5F))
                }

                "YEAR" -> {
                    holder.setText(R.id.tvTitle, AppUtils.getStringById(R.string.person_vip_annual_title))
                    MiscUtils.setTextGradient(
                        holder.getView(R.id.tvTitle),
                        intArrayOf(AppUtils.getColor(R.color.white),
                        AppUtils.getColor(R.color.white))
                    )
                    holder.setText(
                        R.id.tvDesc,
                        String.format(
                            AppUtils.getStringById(R.string.vip_free_tip),
                            "1",
                            AppUtils.getStringById(R.string.vip_one_year_unit)
                        )
                    )
                    holder.setTextColor(R.id.tvDesc, AppUtils.getColor(R.color.color_FF61A2))
                    holder.getView<SuperTextview>(R.id.tvDesc)
                        .setColors(
                            AppUtils.getColor(R.color.color_5C0643),
                            AppUtils.getColor(R.color.color_260C01)
                        )

                    holder.setBackgroundRes(
                        R.id.ivVipBg,
                        if (useAltBackground) R.mipmap.fund_vip_year_bg_viplayout else R.mipmap.fund_vip_year_bg
                    )
                    holder.setTextColor(R.id.tvRealmoney, AppUtils.getColor(R.color.white))
                    holder.setTextColor(R.id.tvRealMoneyPerDay, AppUtils.getColor(R.color.color_FFCAE2))
                    holder.setTextColor(R.id.tvType, AppUtils.getColor(R.color.color_A62664))
                }

                else -> {}
            }

            // Offer items start with the offer price in `tvRealmoney`; the free-pay branch below
            // replaces it with a zero price.
            if (item.isOffer()) {
                holder.setText(R.id.tvRealmoney, item.getOfferFormatedPrice())

                // The placeholder is written only when the timer is blank, so a recycled view
                // already showing live countdown text keeps it. The 100 ms post lets layout run
                // before the width is read.
                if (holder.getView<TextView>(R.id.tvTime).text.isNullOrBlank()) {
                    holder.getView<TextView>(R.id.tvTime).text = "${AppUtils.getStringById(R.string.limited_time_tip)}" + "00:00:00"
                    tvRealmoney.postDelayed({
                        // Because `mWidth` is read once and 10dp is added to the cached value,
                        // repeated binds set the same width rather than widening the view each
                        // time.
                        if (mWidth == 0) mWidth = holder.getView<TextView>(R.id.tvTime).width
                        holder.getView<TextView>(R.id.tvTime).width = mWidth + AppUtils.dp2px(10f)
                    }, 100)
                }

                // A view joins the shared list only while it still shows the placeholder, which
                // means only before the countdown's first update reaches it.
                if (holder.getView<TextView>(R.id.tvTime).text.toString() == "${AppUtils.getStringById(R.string.limited_time_tip)}" + "00:00:00")
                    animateViews.add(holder.getView(R.id.tvTime))
                // Safe to call on every offer bind: it returns at once while an interval is
                // already held.
                startCountdown()
                // A delegate is registered on each offer bind; when `PAYMENT_SUCCESS` fires, the
                // shared countdown is disposed.
                activity.registerDelegate(EventCenter.PAYMENT_SUCCESS) { _, _ ->
                    disposable?.dispose()
                }
                // Three offer layouts follow. Free-pay shows the free period and a zero price.
                // Single-pay strikes through the regular price. Any other offer describes the
                // intro price per billing cycle followed by the regular price.
                if (item.isFreePay()) {
                    holder.setText(
                        R.id.tvRealMoneyPerDay,
                        String.format(
                            AppUtils.getStringById(R.string.free_date),
                            "${item.getFirstDateNumber()}${item.getOfferDataName}"
                        )
                    )
                    SpanUtils.with(holder.getView<TextView>(R.id.tvDesc))
                        .append(AppUtils.getStringById(R.string.fund_vip_desc_title))
                        .append(" ")
                        .append(item.getFirstDateNumber())
                        .append(" ")
                        .append(item.getOfferDataName)
                        .create()
                    holder.setText(
                        R.id.tvType,
                        String.format(
                            AppUtils.getStringById(R.string.pay_style),
                            "${item.getFormatedPrice()}/${item.getDataName}"
                        )
                    )
                    // The currency symbol is taken from the regular formatted price and followed
                    // by "0.00", so the free trial reads as zero in the item's currency.
                    tvRealmoney.text = "${StringFormatter.currencySymbol(item.getFormatedPrice())}0.00"
                } else if (item.isSinglePay()) {
                    SpanUtils.with(holder.getView<TextView>(R.id.tvDesc))
                        .append(AppUtils.getStringById(R.string.fund_vip_desc_title))
                        .append(" ")
                        .append(item.getFirstDateNumber())
                        .append(" ")
                        .append(item.getOfferDataName)
                        .create()
                    holder.setText(
                        R.id.tvType,
                        String.format(
                            AppUtils.getStringById(R.string.pay_style),
                            "${item.getFormatedPrice()}/${item.getDataName}"
                        )
                    )
                    tvRealMoneyPerDay.text = item.getFormatedPrice()
                    // Assigning `paintFlags` replaces any earlier flags with strike-through plus
                    // anti-aliasing.
                    tvRealMoneyPerDay.paintFlags =
                        Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                } else {
                    holder.setText(
                        R.id.tvType,
                        String.format(
                            AppUtils.getStringById(R.string.pay_before_style),
                            "${item.getBillingCycleCount}${item.getOfferDataName}:${item.getOfferFormatedPrice()}/${item.getOfferDataName}",
                            "${item.getFormatedPrice()}/${item.getDataName}"
                        )
                    )
                    tvRealMoneyPerDay.text = item.getFormatedPrice()
                    tvRealMoneyPerDay.paintFlags =
                        Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
            } else {
                // Regular items show a per-day cost: the formatted price is stripped of currency,
                // parsed, and divided by `membershipDays`. For example, 30.00 over 30 days shows
                // 1.00 plus the per-day suffix. If parsing fails or `membershipDays` is null, the
                // per-day text is left unchanged.
                val formatedPrice = item.getFormatedPrice()
                val price = StringFormatter.stripCurrency(formatedPrice ?: "").toDoubleOrNull()
                if (price != null && item.membershipDays != null) {
                    val dayCost = price / (item.membershipDays ?: 1)
                    holder.setText(
                        R.id.tvRealMoneyPerDay,
                        "${StringFormatter.currencySymbol(item.getFormatedPrice().toString())}${
                            StringFormatter.format("%.2f", dayCost)
                        }${AppUtils.getStringById(R.string.top_on_perday_price)}"
                    )
                }
                holder.setText(R.id.tvRealmoney, item.getFormatedPrice())
            }

            // The alt layout uses full-width cards 120dp high, with a 12dp gap below every card
            // except the last.
            if (useAltBackground) {
                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    AppUtils.dp2px(120f)
                )
                lp.leftMargin = AppUtils.dp2px(0f)
                lp.rightMargin = AppUtils.dp2px(0f)
                if (position != itemCount - 1) {
                    lp.bottomMargin = AppUtils.dp2px(12f)
                } else {
                    lp.bottomMargin = AppUtils.dp2px(0f)
                }
                holder.itemView.layoutParams = lp
                // Only the card at `animatePosition` runs its shimmer. When it ends, the index
                // advances and `notifyDataSetChanged` rebinds the list, so the next card starts
                // its own shimmer. Once the index passes the last card the chain stops, because no
                // position matches any more.
                if (position == animatePosition) {
                    holder.itemView.postDelayed({
                        animateRightToLeftAfter(
                            holder.getView(R.id.animateIV),
                            holder.itemView
                        ) {
                            animatePosition++
                            if (animatePosition > itemCount - 1) return@animateRightToLeftAfter
                            notifyDataSetChanged()
                        }
                    }, 0)

                }
            } else {
                // Carousel cards take 78.1% of the screen width, e.g. 1080px gives 843px. The
                // first card gets 15dp on its outer left, the last 15dp on its outer right, and
                // 8dp separates neighbours.
                val lp = RelativeLayout.LayoutParams(
                    (activity.resources.displayMetrics.widthPixels * 0.781).roundToInt(),
                    AppUtils.dp2px(120f)
                )
                if (position == 0) {
                    lp.leftMargin = AppUtils.dp2px(15f)
                    lp.rightMargin = AppUtils.dp2px(8f)
                } else if (position == itemCount - 1) {
                    lp.leftMargin = AppUtils.dp2px(0f)
                    lp.rightMargin = AppUtils.dp2px(15f)
                } else {
                    lp.leftMargin = AppUtils.dp2px(0f)
                    lp.rightMargin = AppUtils.dp2px(8f)
                }
                holder.itemView.layoutParams = lp
                // Items flagged `showAnimate` report an action and play the two-pass shimmer each
                // time they are bound. All other items hide `animateIV`, so a recycled shimmer
                // view does not linger.
                if (item.showAnimate) {
                    holder.itemView.post {
                        AppInitializer.reportAction(
                            NewActionModel(
                                orderStatus = "1",
                                eventCode = "137",
                                dataType = "app",
                                businessId = item.goodsId
                            )
                        )
                        animateRightToLeft(
                            holder.getView(R.id.animateIV),
                            holder.itemView
                        )
                    }
                } else {
                    holder.getView<View>(R.id.animateIV).visibility = View.GONE
                }
            }

            // `PublicInfo` records the tapped item before the second check, so a click stopped by
            // `saveFlag` still updates the selection, while one stopped by `isIntervalElapsed`
            // does not.
            holder.itemView.setOnClickListener {
                if (!MiscUtils.isIntervalElapsed()) return@setOnClickListener
                PublicInfo.memberList = item
                PublicInfo.clickState = "click_subscribe"
                if (!MiscUtils.saveFlag("payclick", 1800L)) return@setOnClickListener
                // The two paths differ in `orderStatus` (2 vs 1), in setting `orderPrefix`, and in
                // what follows success. The dialog path posts both payment events and closes the
                // dialog only once the user is VIP; the other path posts `PAYMENT_SUCCESS` and
                // finishes the activity.
                if (dialog != null) {
                    GooglePayManager.orderPrefix = item.id.toString()
                    AppInitializer.reportAction(
                        NewActionModel(
                            createdTime = AppConfig.lastReportTime.toString(),
                            orderStatus = "2",
                            attemptCount = AppConfig.retryCount.toString(),
                            dataType = "app",
                            domain = AppConfig.currentHost,
                            eventCode = "128",
                            businessId = item.goodsId
                        )
                    )
                    GoogleOrderManager.pay(
                        UserManager.memberInfo.packageId,
                        item.id.toInt(),
                        itemGoodsId = item.goodsId,
                        realmoney,
                        item.moneyFen,
                        true,
                        promotionalOffersId = item.moneyFen.toString(),
                        promotionalOffersConfigId = item.promotionalOffersId,
                        groupId = item.basePlanId,
                        productId = item.productId,
                        offersConfigId = item.promotionalOffersConfigId,
                        templateId = item.templateId
                    ) {
                        // `it` is the payment outcome; when it is false nothing is posted, shown
                        // or closed.
                        if (it) {
                            EventCenter.getInstance().post(EventCenter.DIALOG_PAYMENT_SUCCESS)
                            EventCenter.getInstance().post(EventCenter.PAYMENT_SUCCESS)
                            if (UserManager.memberInfo.isVIP) {
                                resultCallback?.onResult("payment_vip_success")
                                dialog.dismiss()
                            }
                            AppUtils.showNonEmptyToast(
                                AppUtils.getStringById(R.string.recharge_dialog_successful)
                            )
                        }
                    }
                } else {
                    AppInitializer.reportAction(
                        NewActionModel(
                            createdTime = AppConfig.lastReportTime.toString(),
                            orderStatus = "1",
                            attemptCount = AppConfig.retryCount.toString(),
                            dataType = "app",
                            domain = AppConfig.currentHost,
                            eventCode = "128",
                            businessId = item.goodsId
                        )
                    )
                    GoogleOrderManager.pay(
                        UserManager.memberInfo.packageId,
                        item.id.toInt(),
                        itemGoodsId = item.goodsId,
                        realmoney,
                        item.moneyFen,
                        true,
                        promotionalOffersId = item.moneyFen.toString(),
                        promotionalOffersConfigId = item.promotionalOffersId,
                        groupId = item.basePlanId,
                        productId = item.productId,
                        offersConfigId = item.promotionalOffersConfigId,
                        templateId = item.templateId
                    ) {
                        if (it) {
                            EventCenter.getInstance().post(EventCenter.PAYMENT_SUCCESS)
                            AppUtils.showNonEmptyToast(
                                AppUtils.getStringById(R.string.recharge_dialog_successful)
                            )
                            activity.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays one pass of `view` sliding along X, from 280px left of its position to the card's
     * width, starting after a 1s delay. `item.width` is read when the method is called, so the
     * card must already be laid out for the end point to be meaningful.
     */
    private fun animateRightToLeftAfter(
        view: View,
        item: View,
        callback: ResultCallback<Any?>
    ) {
        // 创建属性动画，让按钮从左侧移动到右侧
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            -280f,  // 起始位置：按钮在itemView左侧外部
            item.width.toFloat()  // 结束位置：itemView右侧外部
        )

        animator.apply {
            duration = 700  // 动画持续时间：700毫秒
            interpolator = AccelerateInterpolator()  // 加速插值器，动画逐渐加速
            repeatCount = 0  // 不重复执行
        }

        // 用于延迟执行的Handler
        val handler = Handler(Looper.getMainLooper())

        // 动画结束后隐藏按钮并通知回调
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }


            // Hiding the view then firing the callback is what moves `animatePosition` forward in
            // `convert`. A cancelled animation never reaches this, so the sequential chain stops
            // there.
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                callback.onResult(true)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 动画开始前延迟1秒
        handler.postDelayed({
            animator.start()
        }, 1000)  // 1000ms = 1秒
    }

    /**
     * Plays the same slide twice on `view`, waiting 1s before each pass. It relies on the end
     * listener below to schedule the second pass.
     */
    private fun animateRightToLeft(
        view: View,
        item: View,
    ) {
        // 创建属性动画，让按钮从左侧移动到右侧
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            -280f,  // 起始位置：按钮在itemView左侧外部
            item.width.toFloat()  // 结束位置：itemView右侧外部
        )

        animator.apply {
            duration = 700  // 动画持续时间：700毫秒
            interpolator = AccelerateInterpolator()  // 加速插值器，动画逐渐加速
            repeatCount = 0  // 不重复执行
        }

        // 用于延迟执行的Handler
        val handler = Handler(Looper.getMainLooper())
        // Captured by the closure and listener, this counts starts. After the first end it is 1,
        // so another start is posted; after the second end it is 2, so the view is hidden.
        var repeatCount = 0  // 已开始的次数
        // 启动动画并计数
        val startAnimation = {
            animator.start()
            repeatCount++
        }

        // 第一次动画开始前延迟1秒
        handler.postDelayed({ startAnimation() }, 1000)  // 1000ms = 1秒

        // 动画结束监听器，处理后续的重复
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }


            override fun onAnimationEnd(animation: Animator) {
                if (repeatCount < 2) {  // 总共执行2次（包括第一次）
                    // 延迟1秒后开始下一次动画
                    handler.postDelayed({
                        startAnimation()
                    }, 1000)  // 1000ms = 1秒
                } else {
                    // 两次动画完成后隐藏按钮
                    view.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Computes the seconds left from the persisted start so the countdown survives new adapters
     * and screens. Elapsed time wraps modulo one hour, so the timer restarts a fresh hour instead
     * of going negative. For example, a start 4000 s ago gives 4000 % 3600 = 400, leaving 3200 s.
     */
    private fun startCountdown() {
        if (disposable != null) return
        // 使用持久化的开始时间计算剩余秒数
        val startTime = if (PublicInfo.limitTime == 0L) {
            // 首次开始倒计时，记录当前时间
            PublicInfo.limitTime = System.currentTimeMillis()
            3600
        } else {
            // 根据持久化的开始时间计算已经过去的时间
            val elapsedMillis = System.currentTimeMillis() - PublicInfo.limitTime
            // Integer division drops milliseconds, and the modulo keeps the result in 0..3599, so
            // the remaining value stays between 1 and 3600.
            val elapsedSeconds = elapsedMillis / 1000 % 3600 // 转换为秒
            3600 - elapsedSeconds.toInt()
        }
        remainingSeconds = startTime.toInt()

        // `interval` with zero initial delay ticks at once, and each tick decrements before
        // drawing, so a fresh window first shows 3599. `observeOn` keeps the view updates on the
        // main thread.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                remainingSeconds--
                if (remainingSeconds <= 0) {
                    // At zero the interval stops, all collected timers are hidden, and `limitTime`
                    // is cleared, so the next computation starts a new full hour from the current
                    // time.
                    disposable?.dispose()
                    // 隐藏所有计时器
                    animateViews.forEach { timer ->
                        timer.visibility = View.GONE
                    }
                    // 重置开始时间
                    PublicInfo.limitTime = 0L
                } else {
                    // 更新所有计时器显示
                    animateViews.forEach { timer ->
                        timer.text = "${AppUtils.getStringById(R.string.limited_time_tip)} 00:${
                            DateUtil.formatSeconds(remainingSeconds)
                        }"
                    }
                }
            }
    }
}
