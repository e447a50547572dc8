/*
 * Runs the coin recharge and VIP purchase screen in one of two layouts, picked in onCreate from
 * PublicInfo.isTempFlag and kept in useNewLayout. onCreate must call setUI and initAdapter before
 * the loaders, because loadRechargeConfigs and loadPurchases write into the header views and
 * adapters that initAdapter creates. loadRechargeConfigs fills the coin package list and an
 * optional first-recharge card, and loadPurchases fills the VIP row. The two share
 * isGoogleRtdFinish and isVipRtdFinish, so the later of them to finish calls
 * GoogleOrderManager.reconnectBilling. A tap on a package passes click throttles, reports an
 * action and calls GoogleOrderManager.pay; a successful payment posts PAY_SUCCESS, whose handler
 * refreshes the balance texts.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RechargeBean
import com.obvavex.base.model.RechargeBean.RechargeClickType.BOTTOM_LOWEST
import com.obvavex.base.model.RechargeBean.RechargeClickType.BOTTOM_NOT_LOWEST
import com.obvavex.base.model.RechargeBean.RechargeConfigEntity
import com.obvavex.base.model.RechargeBean.SettingType.NORMAL
import com.obvavex.base.model.RechargeBean.SettingType.SPECIAL
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExitDialogManager
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.GooglePayManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import app.adapter.VipMemberAdapter
import app.adapter.RechargeAdapter
import app.binding.RechargeBinding
import app.binding.RechargeNewBinding
import app.common.AppUtils
import com.obvavex.base.event.EventCenter

/**
 * Back navigation goes through backHandle, whether it comes from the title arrow or the system
 * back key, and may show an exit dialog before the screen finishes.
 */
class RechargeActivity : BaseActivity() {

    /**
     * Both bindings are lazy, so only the binding for the chosen layout is inflated, as long as
     * every access checks useNewLayout first. useNewLayout must therefore be set before any
     * binding is touched.
     */
    private val classicBinding: RechargeBinding by lazy { RechargeBinding.inflate(layoutInflater) }
    private val newBinding: RechargeNewBinding by lazy { RechargeNewBinding.inflate(layoutInflater) }
    /**
     * Adapter for the coin package list; it also holds the header, with the VIP row and the
     * first-recharge card, and the bottom tips footer.
     */
    private var rechargeAdapter: RechargeAdapter? = null
    private var vipAdapter: BaseRecyclerAdapter<MemberListBean,BaseViewHolder>? = null
    /**
     * Read from the isfinishactivity extra in onCreate; when true, a successful payment from
     * either the card or the list closes this screen.
     */
    private var finishActivity = false
    private var vipRecyclerView: RecyclerView? = null
    /**
     * Smallest moneyFen across every config of the last non-empty load, SPECIAL ones included, and
     * 0 until then. A tapped package whose moneyFen equals it is marked BOTTOM_LOWEST; any other
     * is marked BOTTOM_NOT_LOWEST.
     */
    private var lowPrice = 0

    /**
     * Shows the empty state of the active layout and wires its button to reload. It is reached
     * only from loadPurchases when PublicInfo.nullableFlag is true, so while that flag stays set
     * the button runs the same check and shows the empty state again.
     */
    private fun setEmptyView() {
        dismissLoadingAsync()
        val emptyBinding = if (useNewLayout) newBinding.emptyBinding else classicBinding.emptyBinding
        emptyBinding.llEmpty.visibility = View.VISIBLE
        emptyBinding.btnEmpty.setOnClickListener {
            onViewClicked(it)
        }
    }

    /**
     * The clicked view is ignored; any click only reruns loadPurchases, not loadRechargeConfigs.
     */
    private fun onViewClicked(view: View) {
        loadPurchases()
    }

    @SuppressLint("StringFormatMatches", "SetTextI18n", "DefaultLocale")
    private fun loadPurchases() {
        // Compared with == true, so a null flag counts as false; when the flag is set, neither the
        // VIP list request nor the product preload runs.
        if (PublicInfo.nullableFlag == true) {
            setEmptyView()
            return
        }
        // VIP members skip the list request and are marked finished at once, so for them only the
        // recharge callback can call reconnectBilling.
        if(!UserManager.memberInfo.isVIP){
            GoogleOrderManager.getMemberList { configBeans ->
                if (MiscUtils.loadFlag("getVipList",500)){
                    // Whichever loader finishes second calls reconnectBilling, and here the
                    // recharge configs have already arrived. If MiscUtils.loadFlag on the line
                    // above returns false, the whole callback is dropped and isVipRtdFinish stays
                    // false.
                    if (isGoogleRtdFinish){
                        GoogleOrderManager.reconnectBilling()
                    }
                    // A null list hides the VIP row. An empty but non-null list still goes through
                    // clear and setData.
                    if (configBeans != null) {
                        runOnUiThread {
                            vipAdapter?.clear()
                            if (useNewLayout){
                                vipAdapter?.setData(configBeans)
                            }else{
                                // Only the classic layout marks the first entry to animate and
                                // every other entry not to; the new layout keeps the showAnimate
                                // values as delivered. For three entries the flags become true,
                                // false, false.
                                configBeans.forEachIndexed{ index, rechargeConfigEntity ->
                                    rechargeConfigEntity.showAnimate = index == 0
                                }
                                vipAdapter?.setData(configBeans)
                            }

                        }
                    }else{
                        vipRecyclerView?.visibility = View.GONE
                    }
                    // Set inside the gated callback, so a recharge callback that arrives later
                    // sees it and calls reconnectBilling.
                    isVipRtdFinish = true
                }

            }

        }else{
            isVipRtdFinish = true
        }


        // Runs for VIP and non-VIP users alike, right after the list request starts, without
        // waiting for its callback.
        GoogleOrderManager.preloadProducts()


    }

    /**
     * Set when the recharge config callback arrives; read by the VIP list callback.
     */
    private var isGoogleRtdFinish = false
    /**
     * Set when the VIP list is handled, or at once for VIP members; read by the recharge config
     * callback.
     */
    private var isVipRtdFinish = false
    /**
     * Requests the coin packages and splits them. Exactly one SPECIAL entry fills the
     * first-recharge card in the header, and all NORMAL entries go to the list; entries of any
     * other settingType appear in neither.
     */
    private fun loadRechargeConfigs() {
        GoogleOrderManager.getRechargeConfig { rechargeConfigs ->
            isGoogleRtdFinish = true
            if (isVipRtdFinish){
                GoogleOrderManager.reconnectBilling()
            }
            // On a null or empty list, the card is hidden on the UI thread, the list is cleared
            // and lowPrice keeps its previous value.
            if (rechargeConfigs == null || rechargeConfigs.isEmpty() || rechargeConfigs.size <= 0) {
                runOnUiThread {
                    hideFirstRecharge()
                }
                rechargeAdapter?.clear()
            } else {
                runOnUiThread {
                    //首充，只展示一个
                    val firstRecharge: MutableList<RechargeConfigEntity> =
                        rechargeConfigs.filter { it: RechargeConfigEntity ->
                            it.settingType ==  SPECIAL;
                        }.toMutableList()
                    // The card shows only when there is exactly one SPECIAL entry. Zero entries,
                    // or two or more, hide it through the else branch, and SPECIAL entries never
                    // reach the list.
                    if (firstRecharge.isNotEmpty() && firstRecharge.size == 1 ) {
                        //展示首充样式
                        headerView?.findViewById<View>(R.id.flFirst)?.visibility = View.VISIBLE
                        //获取固定的首充档位
                        val recharge: RechargeConfigEntity = firstRecharge[0]
                        // moneyFen is in hundredths: 500 gives the Int 5 and 499 gives the Double
                        // 4.99. This value is passed to pay as the price.
                        val realPrice: Number =
                            if (recharge.moneyFen % 100 == 0) recharge.moneyFen / 100 else recharge.moneyFen / 100.0
                        // The percent badge below is bonus over moneyFen, truncated: a bonus of
                        // 200 on a moneyFen of 500 gives 200.0 / 500 * 100 = 40, shown as +40%.
                        val bonus = recharge.presentTotal;
                        // The coin line shows moneyFen itself, not realPrice, through the
                        // user_recharge_bi format.
                        tvItemCoinCount?.text = StringFormatter.format(
                            getString(R.string.user_recharge_bi), recharge.moneyFen.toString()
                        )
                        tvItemBonusCount?.text = "+"+StringFormatter.format(
                            getString(R.string.user_recharge_bonus),
                            bonus.toString()
                        )
                        // Without a non-empty formatedPrice, the struck price and tvPrice keep
                        // whatever they showed before; the two checks test the same condition.
                        if (recharge.formatedPrice?.isNotEmpty() == true && recharge.formatedPrice!!.isNotEmpty()) {
                            tvOriginPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        // If extractNumeric returns null or text that is not a number, the struck
                        // price is hidden, and the 0.0 fallback only reaches text that stays
                        // hidden.
                        val price1: String? = StringFormatter.extractNumeric(recharge.formatedPrice ?: "")

                            // 安全转换（失败返回null）
                            val parsedPrice: Double? = price1?.toDoubleOrNull()
                            if (parsedPrice == null) {
                                tvOriginPrice?.visibility = View.GONE
                            } else {
                                tvOriginPrice?.visibility = View.VISIBLE
                            }
                            val price: Double = parsedPrice ?: 0.0

                            // The struck price scales the numeric store price by (moneyFen +
                            // bonus) / moneyFen, giving what the coins plus bonus would cost at
                            // the base rate. For example, 4.99 with a moneyFen of 499 and a bonus
                            // of 100 gives 4.99 / 499 * 599 = 5.99, placed after the stripCurrency
                            // result.
                            tvOriginPrice?.text =
                                StringFormatter.stripCurrency(recharge.formatedPrice ?: "") + StringFormatter.format("%.2f", price / recharge.moneyFen * (recharge.moneyFen + bonus))
                        tvPrice?.text = recharge.formatedPrice
                            // Long price strings get a smaller font. A string of 8 or more
                            // characters, such as 12345.67, uses 14sp; shorter strings use 16sp.
                            if ((tvPrice?.length() ?: 0) >= 8) {
                                tvPrice?.textSize = 14f
                            } else {
                                tvPrice?.textSize = 16f
                            }
                        }
                        //折扣百分比
                        tvFirstPercent?.text = "+"+ ( bonus.toDouble() /  recharge.moneyFen * 100).toInt()+"%"
                        // The listener is replaced on every load and captures this recharge. It
                        // reads lowPrice at tap time, so the value assigned further down is the
                        // one compared.
                        clFirst?.setOnClickListener {
                            // There are two gates. isIntervalElapsed returns before anything is
                            // recorded, while the payclick gate below comes after clickState and
                            // rechargeClickType are set, so a tap it drops is still recorded.
                            if (!MiscUtils.isIntervalElapsed()) return@setOnClickListener
                            PublicInfo.clickState = "click_recharge"
                            //判断是否为金额最低，点击上报埋点
                            if (lowPrice == recharge.moneyFen)PublicInfo.rechargeClickType = BOTTOM_LOWEST
                            else PublicInfo.rechargeClickType = BOTTOM_NOT_LOWEST
                            if (!MiscUtils.loadFlag("payclick",1800)) return@setOnClickListener
                            // Only the first-recharge card sets orderPrefix; list taps leave the
                            // previous value in place.
                            GooglePayManager.orderPrefix = recharge.id.toString()
                            // Reported before pay is called, so the action goes out even if the
                            // payment is cancelled or fails.
                            AppInitializer.reportAction(
                                NewActionModel(
                                    null,
                                    "app",
                                    "114",
                                    AppConfig.currentHost,
                                    null,
                                    null,
                                    recharge.goodsId,
                                    "1",
                                    null,
                                    AppConfig.retryCount.toString(),
                                    null,
                                    AppConfig.lastReportTime.toString()
                                )
                            )

                            // The callback gets true on success; false leaves the screen open and
                            // posts nothing.
                            GoogleOrderManager.pay(
                                UserManager.memberInfo.packageId,
                                recharge.id.toInt(),
                                recharge.goodsId,
                                realPrice,
                                recharge.moneyFen,
                                false,
                                recharge.moneyFen.toString(),
                                templateId = recharge.templateId,
                            ) {
                                if (it) {
                                    EventCenter.get().post(EventCenter.PAY_SUCCESS)
                                    if (finishActivity) {
                                        finish()
                                    }
                                }
                            }
                        }
                    } else {
                        runOnUiThread {
                            //不展示首充样式
                            hideFirstRecharge()
                        }
                    }
                    // lowPrice covers every returned config, SPECIAL ones too. With moneyFen
                    // values of 99, 499 and 999 it becomes 99, whether the 99 entry is the card or
                    // a list item.
                    lowPrice = rechargeConfigs.minOfOrNull { it.moneyFen } ?: 0
                    // Clearing first makes each load replace the list rather than append to it.
                    rechargeAdapter?.clear()
                    //去除首充
                    rechargeAdapter?.setData(rechargeConfigs.filter { it.settingType == NORMAL })

                }

            }
        }

    }
    /**
     * Hides only the card frame; the texts and the click listener set earlier stay on the hidden
     * views.
     */
    private fun hideFirstRecharge() {
        headerView?.findViewById<View>(R.id.flFirst)?.visibility = View.GONE
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun backHandle() {
        // The new layout always finishes at once, reading the live flag rather than useNewLayout.
        // The classic layout can show the exit dialog only when consumeDayOnce returns true for
        // its key.
        if (PublicInfo.isTempFlag){
            finish()
        }else{
            if (UserPrefs.consumeDayOnce("package_discounts_day_show", false)) {
                // When showExitDialog returns false, the screen finishes at once. When it returns
                // true, closing waits for the dialog callback, which finishes only on the
                // dismiss_dialog source; any other source leaves the screen open.
                if (!ExitDialogManager.showExitDialog(
                        this
                    ) { source: String ->
                        if ("dismiss_dialog" == source) {
                            finish()
                        }
                    }
                ) {
                    finish()
                }
            } else {
                finish()
            }
        }

    }



    /**
     * Sets the navigation bar color and wires the back arrow of the active layout's title.
     */
    private fun setUI(){
        setNavigationBarColorRes(R.color.black)
        if (!useNewLayout){
            classicBinding.titleView.setLeftClick {
                // backHandle needs API 24, so on older devices the arrow does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    backHandle()
                }
            }
        }else{
            newBinding.titleView.setLeftClick {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    backHandle()
                }
            }
        }
    }

    /**
     * These header views are looked up once in initAdapter and filled by loadRechargeConfigs. If
     * the header layout lacks an id, the view stays null and the safe calls skip it.
     */
    private var headerView: View?= null
    private var tvItemCoinCount: TextView? = null
    private var tvItemBonusCount: TextView? = null
    private var tvOriginPrice: TextView? = null
    private var tvPrice: TextView? = null
    private var tvFirstPercent: TextView? = null
    private var clFirst: View? = null
    /**
     * Set from PublicInfo.isTempFlag in onCreate before any binding is used. It then picks the
     * layout, list managers, colors and footer texts everywhere, and later changes to the flag do
     * not switch the layout.
     */
    private var useNewLayout = false
    /**
     * Builds the shared header, both adapters and the footer, and fills the static texts. It must
     * run before the loaders, since their callbacks write into headerView, vipAdapter and
     * rechargeAdapter.
     */
    private fun initAdapter() {
        // Inflated without a parent; addHeader below makes it the first row of the package list.
        headerView = View.inflate(this, R.layout.fund_recharge_header, null)
        vipRecyclerView = headerView?.findViewById(R.id.rvVip)
        tvItemCoinCount = headerView?.findViewById(R.id.tvItemCoinCount)
        tvItemBonusCount = headerView?.findViewById(R.id.tvItemBonusCount)
        tvOriginPrice = headerView?.findViewById(R.id.tvOriginPrice)
        tvPrice = headerView?.findViewById(R.id.tvPrice)
        tvFirstPercent = headerView?.findViewById(R.id.tvFirstPercent)
        clFirst = headerView?.findViewById(R.id.clFirst)
        // Reported on every creation, before any list is filled.
        AppInitializer.reportAction(
            NewActionModel(
                null,
                "app",
                "110",
                null,
                null,
                null,
                null,
                "1"
            )
        )
        // The classic layout shows packages in a 3-column grid; the new layout shows them in a
        // single column.
        val manager: RecyclerView.LayoutManager
        val recycle: RecyclerView
        if (!useNewLayout){
            manager = GridLayoutManager(this, 3);
            recycle = classicBinding.recordList
        }else{
            manager = LinearLayoutManager(this);
            recycle = newBinding.recordList
        }
        recycle.layoutManager = manager

        rechargeAdapter = RechargeAdapter(recycle)
        rechargeAdapter?.setOnRechargeListener { item ->
            if (!MiscUtils.isIntervalElapsed()) return@setOnRechargeListener
            // Same gate order as the first-recharge card, but this path does not set orderPrefix.
            PublicInfo.clickState = "click_recharge"
            //判断是否为金额最低，点击上报埋点
            if (lowPrice == item.moneyFen)PublicInfo.rechargeClickType = BOTTOM_LOWEST
            else PublicInfo.rechargeClickType = BOTTOM_NOT_LOWEST
            if (!MiscUtils.loadFlag("payclick",1800)) return@setOnRechargeListener
            AppInitializer.reportAction(
                NewActionModel(
                    null,
                    "app",
                    "114",
                    AppConfig.currentHost,
                    null,
                    null,
                    item.goodsId,
                    "1",
                    null,
                    AppConfig.retryCount.toString(),
                    null,
                    AppConfig.lastReportTime.toString()
                )
            )
            // Same hundredths conversion as the card: 1000 gives 10 and 1050 gives 10.5.
            val realPrice: Number =
                if (item.moneyFen % 100 == 0) item.moneyFen / 100 else item.moneyFen / 100.0
            GoogleOrderManager.pay(
                UserManager.memberInfo.packageId,
                item.id.toInt(),
                item.goodsId,
                realPrice,
                item.moneyFen,
                false,
                item.moneyFen.toString(),
                templateId = item.templateId,
            ) {
                if (it) {
                    EventCenter.get().post(EventCenter.PAY_SUCCESS)
                    if (finishActivity) {
                        finish()
                    }
                }
            }
        }

        // Inflated against the list so its layout params fit it, but not attached; addFooter below
        // adds it.
        val view = layoutInflater.inflate(R.layout.recharge_bottom_tip, recycle, false)
        rechargeAdapter?.addHeader(headerView)
        rechargeAdapter?.addFooter(view)
        // VipMemberAdapter receives the outer package list and the layout flag; the VIP row itself
        // is given the adapter on the next line.
        vipAdapter = VipMemberAdapter(null,null,this,if (!useNewLayout){classicBinding.recordList}else{newBinding.recordList},useNewLayout)
        vipRecyclerView?.adapter = vipAdapter
        vipRecyclerView?.setHasFixedSize(true)
        if (!useNewLayout){
            classicBinding.recordList.adapter = rechargeAdapter
        }else{
            newBinding.recordList.adapter = rechargeAdapter
        }


        // When the VIP row stops scrolling, only the first fully visible entry is marked to
        // animate, and the row is redrawn. With entries 0 to 4 and entry 2 first fully visible,
        // only entry 2 gets showAnimate set to true.
        vipRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当滑动停止时执行操作
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Both layouts give the VIP row a LinearLayoutManager further down, so the
                    // cast succeeds once scrolling is possible.
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null) {
                        var firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        //属性动画2秒执行一次
                        if (firstVisibleItemPosition != RecyclerView.NO_POSITION && MiscUtils.loadFlag("animate_firstVisibleItemPosition",2000)) {
                            // The 2000 loadFlag gate above throttles this pass; when the gate
                            // returns false, an idle stop leaves the previous flags unchanged.
                            vipAdapter?.data?.forEachIndexed{index,rechargeConfigEntity ->
                                rechargeConfigEntity.showAnimate = ( firstVisibleItemPosition == index)
                            }
                            vipAdapter?.notifyDataSetChanged()                    }
                    }
                }
            }
        })



        // The new layout draws the balances at once from the UserManager totals; the classic
        // layout waits for the fetchBalance callback in onCreate.
        if (useNewLayout){
            SpanUtils.`with`(newBinding.coinCountText).append(
                StringFormatter.format(
                    AppUtils.getStringById(R.string.user_recharge_bi),
                    UserManager.totalBalance.toString()
                )
            ).setForegroundColor(
                AppUtils.getColor(
                    R.color.white
                )
            ).create()
            SpanUtils.`with`(newBinding.bonusCountText).append(UserManager.bonusBalance.toString()).setForegroundColor(
                AppUtils.getColor(R.color.white)
            ).append(AppUtils.getStringById(R.string.user_recharge_bonus2)).create()

            // The new layout stacks VIP entries vertically; the classic layout scrolls them
            // horizontally.
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            vipRecyclerView?.layoutManager = layoutManager
            val bottomTips = view.findViewById<LinearLayout>(R.id.llBg).apply {
                setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
            }
            val tvFullTips = view.findViewById<TextView>(R.id.tvFeedback)
            // The footer text keeps its params object but loses its side margins. Its top margin
            // is 0 for VIP members and 12dp for everyone else.
            val marginParams = tvFullTips.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.leftMargin = 0 // 设置左边距
            marginParams.rightMargin = 0 // 设置右边距
            if (UserManager.memberInfo.isVIP){
                marginParams.topMargin = 0 // 设置上边距
                view.findViewById<TextView>(R.id.tvFeedback).layoutParams = marginParams
                // Only VIP members see the expiration date, plus a third link that opens the
                // store's subscription page.
                newBinding.vipTimeText.visibility = View.VISIBLE
                newBinding.vipTimeText.text = StringFormatter.format(
                    AppUtils.getStringById(R.string.person_vip_expired_time3),
                    DateUtil.formatDate(UserManager.memberInfo.expirationTime)
                )
                //VIP
                SpanUtils.`with`(view.findViewById(R.id.tvFeedback))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append(getString(R.string.recharge_tips_vip_rules))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append(getString(R.string.recharge_tips_bottom3))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff),true,{
                        ExternalNavigator.openUserAgreement(this)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
                    .append(" | ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .append(getString(R.string.recharge_tips_bottom4))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        ExternalNavigator.openPrivacyPolicy(this)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
                    .append(" | ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .append(getString(R.string.recharge_tips_bottom5))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        val result = Intent(Intent.ACTION_VIEW)
                        result.data = Uri.parse("https://play.google.com/store/account/subscriptions")
                        startActivity(result)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
                    .create()
            }else{
                marginParams.topMargin = AppUtils.dp2px(12f) // 设置上边距
                view.findViewById<TextView>(R.id.tvFeedback).layoutParams = marginParams
                newBinding.vipTimeText.visibility = View.GONE
                //默认状态
                SpanUtils.`with`(view.findViewById(R.id.tvFeedback))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append(getString(R.string.recharge_tips_vip_rules))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append(getString(R.string.recharge_tips_bottom3))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        ExternalNavigator.openUserAgreement(this)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
                    .append(" | ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .append(getString(R.string.recharge_tips_bottom4))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        ExternalNavigator.openPrivacyPolicy(this)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
                    .create()
            }

        }else{
            // The classic footer sits on black, and its text starts with vip_tips_bottom, followed
            // by the recharge rules.
            val bottomTips = view.findViewById<LinearLayout>(R.id.llBg).apply {
                setBackgroundColor(AppUtils.getColor(R.color.black))
            }
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            vipRecyclerView?.layoutManager = layoutManager //横向滚动
            // VIP members also get the subscription link after vip_tips_bottom; both branches end
            // with the agreement and privacy links.
            if (UserManager.memberInfo.isVIP){
                //VIP
                SpanUtils.`with`(view.findViewById(R.id.tvFeedback)).append(
                    getString(
                        R.string.vip_tips_bottom
                    )
                ).setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append(getString(R.string.recharge_tips_bottom5))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        val result = Intent(Intent.ACTION_VIEW)
                        result.data = Uri.parse("https://play.google.com/store/account/subscriptions")
                        startActivity(result)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.black))
                    .append("\n\n")
                    .append(getString(R.string.recharge_tips_bottom))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append( getString(R.string.recharge_tips_bottom3))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        ExternalNavigator.openUserAgreement(this)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.black))
                    .append(" | ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .append(getString(R.string.recharge_tips_bottom4))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{ ExternalNavigator.openPrivacyPolicy(this) })
                    .setBackgroundColor(AppUtils.getColor(R.color.black))
                    .create()
            }else{
                //默认状态
                SpanUtils.`with`(view.findViewById(R.id.tvFeedback))
                    .append(getString(R.string.vip_tips_bottom))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append("\n\n")
                    .append(getString(R.string.recharge_tips_bottom))
                    .setForegroundColor(AppUtils.getColor(R.color.a8a8a8))
                    .append(getString(R.string.recharge_tips_bottom3))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{
                        ExternalNavigator.openUserAgreement(this)
                    })
                    .setBackgroundColor(AppUtils.getColor(R.color.black))
                    .append(" | ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .append(getString(R.string.recharge_tips_bottom4))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.color_2c8aff))
                    .setClickSpan(ContextCompat.getColor(this, R.color.color_2c8aff), true,{ ExternalNavigator.openPrivacyPolicy(this) })
                    .setBackgroundColor(AppUtils.getColor(R.color.black))
                    .create()
            }
        }

    }


    /**
     * System back goes through the same backHandle as the title arrow; the annotation matches
     * backHandle's need for API 24.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onBackPressed() {
        backHandle()
    }


    /**
     * Order matters here: the layout flag comes before any binding is used, setUI and initAdapter
     * come before the loaders, and then the shared click state is reset for this visit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(AppUtils.getColor(R.color.color_1c1c1c))
        useNewLayout = PublicInfo.isTempFlag
        if (useNewLayout){
            // Only the new layout draws behind a transparent status bar; the classic layout calls
            // setTranslucentStatusBar on its emptyView below.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            setContentView(newBinding.root)
        }else{
            setContentView(classicBinding.root)
        }
        setUI()
        initAdapter()
        loadRechargeConfigs()
        loadPurchases()
        PublicInfo.tempValue2 = "5"
        // Read after the loaders start. No payment can finish before a tap, so the value is in
        // place by the time a pay callback reads it.
        finishActivity = intent.getBooleanExtra("isfinishactivity", false)
        //首充默认点击设置为未点击
        PublicInfo.clickState = "click_not_click"
        // Resetting these values means state left from an earlier visit is not carried into this
        // one.
        PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.NOT_SET
        PublicInfo.newKeyId=""
        AppInitializer.reportAction(
            NewActionModel(
                null,
                "page",
                "116",
                null,
                null,
                null,
                null,
                null
            )
        )
        if (!useNewLayout){
            setTranslucentStatusBar(classicBinding.emptyView, true)
        }

        // This handler repeats the on-entry balance refresh after each payment. A null balance
        // leaves the texts as they are.
        registerDelegate(EventCenter.PAY_SUCCESS) { _, _ ->
            UserManager.fetchBalance { data: UserBalanceEntity? ->
                if (data != null && !useNewLayout){
                    // Same formatting as the on-entry refresh below: the classic layout writes
                    // plain texts, and the new layout rebuilds the white spans.
                    classicBinding.coinCountText.text = StringFormatter.format(
                        getString(R.string.user_recharge_bi),
                        data!!.rechargeAmount.toString()
                    )
                    classicBinding.bonusCountText.text =
                        StringFormatter.format(
                            getString(R.string.user_recharge_bonus),
                            data.bonusAmount.toString()
                        )
                }else if (data != null){
                    SpanUtils.`with`(newBinding.coinCountText).append(StringFormatter.format(
                        AppUtils.getStringById(R.string.user_recharge_bi),
                        data!!.rechargeAmount.toString()
                    )).setForegroundColor(AppUtils.getColor(R.color.white)).create()
                    SpanUtils.`with`(newBinding.bonusCountText).append(data.bonusAmount.toString()).setForegroundColor(AppUtils.getColor(R.color.white)).append(AppUtils.getStringById(R.string.user_recharge_bonus2)).create()

                }
                // Runs after every balance reply, including a null one.
                AppUtils.closeTopActivity()
            }
        }

        // 进入页面时刷新余额显示
        UserManager.fetchBalance { data: UserBalanceEntity? ->
            if (data != null && !useNewLayout){
                classicBinding.coinCountText.text = StringFormatter.format(
                    getString(R.string.user_recharge_bi),
                    data!!.rechargeAmount.toString()
                )
                classicBinding.bonusCountText.text =
                    StringFormatter.format(
                        getString(R.string.user_recharge_bonus),
                        data.bonusAmount.toString()
                    )
            }else if (data != null){
                SpanUtils.`with`(newBinding.coinCountText).append(StringFormatter.format(
                    AppUtils.getStringById(R.string.user_recharge_bi),
                    data!!.rechargeAmount.toString()
                )).setForegroundColor(AppUtils.getColor(R.color.white)).create()
                SpanUtils.`with`(newBinding.bonusCountText).append(data.bonusAmount.toString()).setForegroundColor(AppUtils.getColor(R.color.white)).append(AppUtils.getStringById(R.string.user_recharge_bonus2)).create()

            }
            // Called whether or not the balance came back.
            AppUtils.closeTopActivity()
        }

        // Each PURCHASE_EVENT reloads only the VIP list, and the loadFlag gate inside
        // loadPurchases may drop that callback.
        registerDelegate(EventCenter.PURCHASE_EVENT) { _, _ -> loadPurchases() }

    }

    /**
     * On exit, after the report, billing is reconnected and PURCHASE_EVENT_END is posted, whether
     * or not anything was bought.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppInitializer.reportAction(
            NewActionModel(
                null,
                "app",
                "124",
                null,
                null,
                null,
                null,
                "1"
            )
        )
        GoogleOrderManager.reconnectBilling()
        EventCenter.get().post(EventCenter.PURCHASE_EVENT_END)
    }

    /**
     * Clears any loading indicator whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        dismissLoadingAsync()
    }

    /**
     * Entry point that opens the recharge screen; callers choose whether a successful payment
     * closes it.
     */
    companion object Launcher {
        fun launch(context: Context, isFinishActivity: Boolean? = false) {
            // IAA users get IAARechargeActivity instead, with the same extra.
            val clazz = if (UserManager.isIaaUser) IAARechargeActivity::class.java else RechargeActivity::class.java

            val intent = Intent(context, clazz).apply {
                putExtra("isfinishactivity", isFinishActivity)
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK;
                // an Activity context keeps the default flags.
                if (context == AppUtils.getApp()) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            context.startActivity(intent)
        }
    }
}
