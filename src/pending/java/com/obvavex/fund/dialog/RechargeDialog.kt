/*
 * Builds and runs a recharge dialog that offers three ways to unlock an episode: watching a reward
 * ad, buying a one-time coin pack, or subscribing to a membership. showWithCompilation opens the
 * dialog, sets up the ad-watch state, wires the header card and both lists, then calls
 * loadRechargeOptions, which fetches coin packs and membership plans from PaymentApi and fills in
 * store prices from BillingManager. Any purchase click goes through startBillingFlow, which
 * creates a server pre-order and then hands off to launchPurchase for coins or connectBilling for
 * subscriptions. Both paths send each store purchase back to the server and report the result
 * through the ResultCallback given to showWithCompilation. AdWatchPrefs holds the click and ad
 * state that all of these steps share.
 */
package com.obvavex.fund.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.luck.picture.lib.utils.DensityUtil
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.EventDispatcher
import com.obvavex.base.dialog.BaseDialog
import com.obvavex.base.model.AccountPreferences
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.ErrorReporter
import com.obvavex.base.model.PaymentApi
import com.obvavex.base.model.SessionInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.model.collection.NewActionModel
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.entity.MemberListBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.entity.RechargeBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.PathHelper
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.R as FundR
import adapter.CommonAdapter
import ads.RewardAdManager
import billing.BillingManager
import common.ResourceProvider
import common.ResultCallback
import app.binding.RechargeDialogBinding
import io.reactivex.disposables.Disposable
import schedulers.ObserverAdapter
import subscription.MemberAdapter
import timer.RxTimer
import tracking.ActionTracker
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Dialog whose setup is done entirely in showWithCompilation, because onViewCreated is empty. Each
 * call re-inflates the header, rebuilds both adapters and registers its activity listeners again,
 * so it is meant to run once per dialog instance.
 */
class RechargeDialog(val activity: BaseActivity) :  BaseDialog(activity, 2) {
    private lateinit var binding: RechargeDialogBinding
    private var compilationsId: String = ""//漫剧ID
    private var episodeNo: String = "" //章节backid

    /**
     * Assigned only in showWithCompilation and read after the server confirms a payment in
     * launchPurchase and connectBilling, so a purchase can only complete after showWithCompilation
     * has run.
     */
    private lateinit var resultCallback: ResultCallback<String>

    /**
     * Grid adapter for the coin packs after the first one. The first pack is shown in the header
     * card, and the header view is attached to this adapter.
     */
    private var gearAdapter: CommonAdapter<RechargeBean.RechargeConfigEntity, BaseViewHolder>? =
        null
    /**
     * Adapter for the horizontal membership row inside the header. It is either MemberAdapter or
     * an inline CommonAdapter, chosen by the A/B test group.
     */
    private var memberAdapter: CommonAdapter<MemberListBean, BaseViewHolder>? =
        null

    /**
     * Header layout inflated in showWithCompilation; the view fields below are looked up inside
     * it.
     */
    private var headerView: View? = null
    private var vipRecycler: RecyclerView? = null

    private var coinCountView: TextView? = null
    private var bonusCountView: TextView? = null
    private var subscribeView: TextView? = null
    private var rechargeView: TextView? = null
    private var originPriceView: TextView? = null
    private var priceView: TextView? = null
    private var firstPercentView: TextView? = null

    /**
     * Clickable container of the header card that buys the first coin pack. Its click listener is
     * set only once the pack list has loaded.
     */
    private var firstView: android.view.View? = null

    /**
     * Subscription of the 1-second ad cooldown ticker. It is cleared to null when the countdown
     * ends, so it is non-null only while a countdown is running.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Smallest moneyFen among the loaded coin packs, used to tag a click as lowest or not lowest.
     * It stays 0 until the pack list arrives.
     */
    private var lowestFen = 0

    /**
     * binding is lateinit and assigned only here, so every binding access in the other methods
     * relies on this view having been created.
     */
    override fun onCreateView(inflater: LayoutInflater): android.view.View {
        binding = RechargeDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View) {}

    /**
     * Opens the dialog for an episode and wires everything. The steps are: log the show events,
     * set the ad-watch state, set up the close, confirm and event listeners, build both adapters,
     * then start loading data. callback receives "payment_ad_watch_success", "payment_success" or
     * "payment_vip_success" depending on which path completes.
     */
    fun showWithCompilation(
        compilationsID: String,
        episodeBackId: Int,
        coin: Int,
        callback: ResultCallback<String>
    ) {
        // The dialog is shown before any binding access below, so the inflation done through
        // onCreateView has to be in place by the time the ad-state code touches binding.
        super.show()
        compilationsId = compilationsID
        episodeNo = episodeBackId.toString()
        // AppsFlyer parameters for the dialog-show event. The uuid is freshly generated on each
        // call, so repeated opens log distinct events.
        val flooringParameter = HashMap<String, Any>()
        flooringParameter["compilations_id"] = SessionInfo.instance.getCompilationsId()
        flooringParameter["episodic_drama_id"] = SessionInfo.instance.getEpisodeId()
        flooringParameter["external_id"] = UserManager.getExternalId()
        flooringParameter["uuid"] = UUID.randomUUID()
        AppsFlyerLib.getInstance()
            .logEvent(ResourceProvider.getContext(), "af_add_to_wishlist", flooringParameter)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        resultCallback = callback

        // Resets the shared click state for this showing. Later clicks on a coin pack or a
        // membership item overwrite these values.
        AdWatchPrefs.instance.clickType = "click_not_click"
        AdWatchPrefs.instance.rechargeClickType = RechargeBean.RechargeClickType.NOT_SET
        AdWatchPrefs.instance.selectedMember = null
        // Records a tracked action with value "110" and payType "2" each time the dialog is shown.
        ActionTracker.track(
            NewActionModel(
                type = "app",
                value = "110",
                payType = "2"
            )
        )

        Firebase.analytics.logEvent("recharge_show") {
            param("compilations-id", SessionInfo.instance.getCompilationsId())
            param("episodic-drama-id", SessionInfo.instance.getEpisodeId())
        }

        // 广告观看状态管控
        if (AccountPreferences.instance.getFlag("google_ad_unlock", true)) {
            AdWatchPrefs.instance.buttonClickCount = 0;
            refreshAdWatchState()
        } else {
            // Once 10 ads have been watched, the done state is shown and the button stays
            // disabled.
            if (AdWatchPrefs.instance.buttonClickCount >= 10) {
                showAdCompleted()
            } else {
                // Seconds since the last watch, taken from dayOnceTime, which the confirm button's
                // ad callback stores. For example, a watch 10 s ago gives seconds = 10, so
                // countDown starts at 5.
                val seconds =
                    (System.currentTimeMillis() - AdWatchPrefs.instance.dayOnceTime) / 1000
                if (seconds < 15) {
                    var countDown = 15 - seconds
                    // The button stays disabled for the whole countdown and is re-enabled only by
                    // refreshAdWatchState when the countdown ends.
                    binding.confirmButton.isEnabled = false
                    // The first tick fires with no delay. With countDown = 5, ticks 0 to 4 show 4,
                    // 3, 2, 1, 0, and tick 5 finds 0, stops the ticker and re-enables the button,
                    // so the wait lasts about 5 seconds.
                    countDownDisposable =
                        RxTimer.interval(0, 1, TimeUnit.SECONDS).observeOn(ObserverAdapter(),)
                            .subscribe {
                                // The disposable is cleared from inside its own tick, which stops
                                // further emissions once the cooldown has passed.
                                if (countDown <= 0) {
                                    countDownDisposable?.dispose()
                                    countDownDisposable = null
                                    refreshAdWatchState()
                                } else {
                                    // Decrements before displaying, so the title never shows the
                                    // starting value itself.
                                    countDown--
                                    binding.adTitle.text = String.format(
                                        ResourceProvider.getString(R.string.recharge_dialog_ad_watch_title_countdown),
                                        countDown
                                    )
                                }
                                // Checked on every tick, so the done state wins even if the
                                // counter reaches 10 while a countdown runs.
                                if (AdWatchPrefs.instance.buttonClickCount >= 10) {
                                    showAdCompleted()
                                }
                            }
                } else {
                    // The cooldown has already passed, so any old ticker is dropped and the button
                    // is enabled at once.
                    countDownDisposable?.dispose()
                    countDownDisposable = null
                    refreshAdWatchState()
                }
            }
        }

        // Starts a reward ad. The lambda passed to showAd closes the dialog, adds one to the watch
        // counter and stamps dayOnceTime, which is what the cap and cooldown above read on the
        // next showing.
        binding.confirmButton.setOnClickListener {
            if (!binding.confirmButton.isEnabled) return@setOnClickListener
            RewardAdManager.instance.showAd {
                dismiss()
                AdWatchPrefs.instance.buttonClickCount++
                AdWatchPrefs.instance.dayOnceTime = System.currentTimeMillis()
                callback.onResult("payment_ad_watch_success")
            }
        }

        // Closes this dialog when the host activity receives its ON_DISMISS event.
        activity.onEvent(EventDispatcher.ON_DISMISS) { _, _ -> dismiss() }

        // The header is inflated here and added to gearAdapter further down, so the header card,
        // the membership row and the subscribe label live inside the coin list's first row.
        headerView = View.inflate(activity, FundR.layout.fund_recharge_dialog_header, null)
        vipRecycler = headerView?.findViewById(FundR.id.rvVip)
        coinCountView = headerView?.findViewById(FundR.id.tvItemCoinCount)
        bonusCountView = headerView?.findViewById(FundR.id.tvItemBonusCount)
        originPriceView = headerView?.findViewById(FundR.id.tvOriginPrice)
        priceView = headerView?.findViewById(FundR.id.tvPrice)
        firstPercentView = headerView?.findViewById(FundR.id.tvFirstPercent)
        subscribeView = headerView?.findViewById(FundR.id.tvSubscribe)
        rechargeView = headerView?.findViewById(FundR.id.tvRecharge)
        firstView = headerView?.findViewById(FundR.id.clFirst)

        // Closing the dialog also finishes the host activity.
        binding.closeButton.setOnClickListener {
            dismiss()
            activity.finish()
        }
        // Unlock label made of the episode-unlock text, the episode's back id and a second string
        // resource.
        binding.unlockText.text = "${ResourceProvider.getString(R.string.episode_unlock_episode)}$episodeBackId ${ResourceProvider.getString(R.string.home_coin_lock_k)}"

        // Coin packs are laid out two per row.
        val layoutManager = GridLayoutManager(activity, 2)

        binding.rechargeList.layoutManager = layoutManager

        // Binds one coin pack tile. The shown price comes from the store price that
        // loadRechargeOptions writes into formatedPrice, and the struck-through "original" price
        // is scaled from that price.
        gearAdapter = object : CommonAdapter<RechargeBean.RechargeConfigEntity, BaseViewHolder>(
            binding.rechargeList, FundR.layout.fund_item_recharge_dialog,
            null
        ) {

            override fun convert(
                holder: BaseViewHolder?,
                item: RechargeBean.RechargeConfigEntity?,
                position: Int,
                isPre: Boolean
            ) {
                if (holder == null || item == null) return
                // A positive firstPresentTotal takes priority over presentTotal as the bonus shown
                // and used in the price math.
                val presentTotal =
                    if (item.firstPresentTotal > 0) item.firstPresentTotal else item.presentTotal
                // moneyFen as a whole amount when it divides by 100, otherwise as a decimal. For
                // example, 500 gives the Int 5 and 499 gives the Double 4.99. Both are Numbers, so
                // the later `as Number` cast holds.
                val dollar: Any = if (item.moneyFen % 100 == 0) item.moneyFen / 100 else {
                    (item.moneyFen / 100.0)
                }

                // The coin count shown is moneyFen itself, formatted through user_recharge_bi.
                holder.setText(
                    FundR.id.tvCoin,
                    String.format(
                        ResourceProvider.getString(R.string.user_recharge_bi),
                        item.moneyFen
                    )
                )
                // The bonus label, the struck original price and the percent tag appear only when
                // the pack carries a bonus.
                if (presentTotal > 0) {
                    holder.setVisible(FundR.id.tvGiveCoin, true)
                    holder.setVisible(FundR.id.tvOriginalPrice, true)
                    holder.setVisible(FundR.id.tvTag, true)
                    holder.setText(
                        FundR.id.tvGiveCoin,
                        "+" + String.format(ResourceProvider.getString(R.string.user_recharge_bonus), presentTotal)
                    )
                } else {
                    holder.setVisible(FundR.id.tvGiveCoin, false)
                    holder.setVisible(FundR.id.tvOriginalPrice, false)
                    holder.setVisible(FundR.id.tvTag, false)
                }
                // Price views are filled only after a store price has been written into
                // formatedPrice; before that, the tile keeps its layout text.
                if (!item.formatedPrice.isNullOrEmpty()) {
                    holder.setText(FundR.id.tvRealmoney, item.formatedPrice)
                    holder.getView<TextView>(FundR.id.tvOriginalPrice).paintFlags =
                        Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    // If the stripped price does not parse as a number, 0.0 is used and the struck
                    // price is hidden, so the division below still runs.
                    var dollarNumber = PathHelper.instance.stripCurrency(item.formatedPrice ?: "")?.toDoubleOrNull()
                    if (dollarNumber == null) {
                        dollarNumber = 0.0
                        holder.getView<View>(FundR.id.tvOriginalPrice).visibility = View.GONE
                    } else {
                        holder.getView<View>(FundR.id.tvOriginalPrice).visibility = View.VISIBLE
                    }
                    // The original price scales the paid price by the coins including the bonus.
                    // For example, a price of 5.00 with moneyFen 500 and a bonus of 100 gives 5.00
                    // / 500 × 600 = 6.00, shown after the prefix returned by formatPrefix.
                    holder.setText(
                        FundR.id.tvOriginalPrice,
                        PathHelper.instance.formatPrefix(
                            item.formatedPrice ?: ""
                        ) + String.format(
                            "%.2f",
                            dollarNumber / item.moneyFen * (item.moneyFen + presentTotal)
                        )

                    )
                }
                // Bonus as a truncated percentage of moneyFen. For example, 100 over 500 gives
                // "+20%" and 333 over 1000 gives "+33%". It is set even with no bonus, but then
                // the tag is hidden.
                holder.setText(
                    FundR.id.tvTag,
                    "+" + ((presentTotal.toDouble() / item.moneyFen) * 100).toInt() + "%"
                )
                // Classifies the click against lowestFen. It is BOTTOM_LOWEST when this pack has
                // the smallest moneyFen in the loaded list.
                holder.itemView.setOnClickListener {
                    AdWatchPrefs.instance.clickType = "click_recharge"
                    if (lowestFen == item.moneyFen) {
                        AdWatchPrefs.instance.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_LOWEST
                    } else {
                        AdWatchPrefs.instance.rechargeClickType =
                            RechargeBean.RechargeClickType.BOTTOM_NOT_LOWEST
                    }
                    // Grid packs start a purchase only for a logged-in user. Otherwise the click
                    // only updates the click state above.
                    if (UserManager.isLoggedIn) {
                        // Every purchase click in this dialog checks the same "payclick" key, so
                        // when checkInterval returns false, the click is dropped with no tracking
                        // or billing.
                        if (!CommUtil.checkInterval("payclick", 1800L)) return@setOnClickListener
                        ActionTracker.track(
                            NewActionModel(
                                type = "app",
                                value = "114",
                                productId = item.goodsId,
                                payType = "2",
                                episodicDramaId = SessionInfo.instance.getUserIdString().toString(),
                                userAssignId = SessionInfo.instance.getUserIdString2().toString(),
                                accessToken = SessionInfo.instance.getAccessToken()
                            )
                        )
                        // false marks a one-time purchase, so after the pre-order succeeds the
                        // flow goes to launchPurchase.
                        startBillingFlow(
                            UserManager.getUser().packageId,
                            item.id.toInt(),
                            item.goodsId,
                            dollar as Number,
                            holder,
                            false
                        )
                    }
                }
            }
        }
        // The experimental group gets MemberAdapter; the other group gets the inline adapter
        // below. If vipRecycler is null in the experimental group, memberAdapter ends up null.
        memberAdapter = if (UserManager.getAbTestConfig().experimentalGroup) {
            vipRecycler?.let { MemberAdapter(2, activity, it, FundR.layout.fund_subscribtions_item, null) }
        } else {
            object : CommonAdapter<MemberListBean, BaseViewHolder>(
                vipRecycler, FundR.layout.fund_vip_item,
                null
            ) {
                override fun convert(
                    holder: BaseViewHolder?,
                    item: MemberListBean?,
                    position: Int,
                    isPre: Boolean
                ) {
                    if (holder == null || item == null) return
                    // Same whole-or-decimal rule as for coin packs. For example, 999 becomes 9.99.
                    val dollar: Any = if (item.moneyFen % 100 == 0) item.moneyFen / 100 else {
                        (item.moneyFen / 100.0)
                    }
                    // Only "WEEK" and "YEAR" set a title and description. Any other continuousTime
                    // leaves whatever the layout or a recycled view already shows.
                    if (item.continuousTime == "WEEK") {
                        holder.setText(
                            FundR.id.tvTitle,
                            ResourceProvider.getString(R.string.person_vip_weekly_title)
                        )
                        holder.setText(
                            FundR.id.tvDesc,
                            ResourceProvider.getString(R.string.person_vip_weekly_desc)
                        )
                    } else if (item.continuousTime == "YEAR") {
                        holder.setText(
                            FundR.id.tvTitle,
                            ResourceProvider.getString(R.string.person_vip_annual_title)
                        )
                        holder.setText(
                            FundR.id.tvDesc,
                            ResourceProvider.getString(R.string.person_vip_annual_desc)
                        )
                    }
                    holder.setText(FundR.id.tvRealmoney, item.formatedPrice)
                    // Price strings of 8 or more characters use 14sp so they fit the card, and
                    // shorter ones use 16sp.
                    if (holder.getView<TextView>(FundR.id.tvRealmoney).length() >= 8) {
                        holder.getView<TextView>(FundR.id.tvRealmoney).textSize = 14f
                    } else {
                        holder.getView<TextView>(FundR.id.tvRealmoney).textSize = 16f
                    }
                    // Each card is the screen width divided by 1.16, so part of the next card
                    // peeks into view. For example, a 1080 px wide screen gives 931 px wide cards,
                    // each 78dp tall.
                    val margin = (activity.resources.displayMetrics.widthPixels / 1.16f).roundToInt()
                    val layoutParams = LinearLayout.LayoutParams(
                        margin,
                        DensityUtil.dip2px(activity, 78f)
                    )
                    holder.itemView.layoutParams = layoutParams
                    // The chosen plan is stored in AdWatchPrefs before the throttle check, so it
                    // is recorded even when the click is dropped.
                    holder.itemView.setOnClickListener {
                        AdWatchPrefs.instance.selectedMember = item
                        AdWatchPrefs.instance.clickType = "click_subscribe"

                        if (!CommUtil.checkInterval("payclick", 1800L))
                            return@setOnClickListener

                        // The plan id is handed to BillingManager before the pre-order. true
                        // routes the flow to connectBilling.
                        BillingManager.instance.setProductId(item.id.toString())
                        ActionTracker.track(
                            NewActionModel(
                                type = "app",
                                value = "128",
                                productId = item.goodsId,
                                payType = "2",
                                episodicDramaId = SessionInfo.instance.getUserIdString().toString(),
                                userAssignId = SessionInfo.instance.getUserIdString2().toString(),
                                accessToken = SessionInfo.instance.getAccessToken()
                            )
                        )

                        startBillingFlow(
                            UserManager.getUser().packageId,
                            item.id.toInt(),
                            item.goodsId,
                            dollar as Number,
                            holder,
                            true
                        )
                    }
                }
            }
        }
        // The membership row scrolls horizontally. The header is attached before the coin adapter
        // goes onto the list.
        vipRecycler?.adapter = memberAdapter
        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        vipRecycler?.layoutManager = linearLayoutManager
        gearAdapter?.addHeaderView(headerView)
        binding.rechargeList.adapter = gearAdapter

        // Runs after both adapters exist, because its callbacks push data into them with
        // setNewData.
        loadRechargeOptions()

        // Reports payment results that arrive as activity events and then closes the dialog.
        activity.onEvent(EventDispatcher.ON_PAY_SUCCESS) { _, _ ->
            callback.onResult("payment_success")
            dismiss()
        }
        activity.onEvent(EventDispatcher.ON_VIP_PAY_SUCCESS) { _, _ ->
            callback.onResult("payment_vip_success")
            dismiss()
        }
    }


    /**
     * Greyed-out done state shown once the watch cap is reached. It disables the button and is
     * undone only by refreshAdWatchState.
     */
    private fun showAdCompleted() {
        binding.adImage.setImageResource(FundR.mipmap.recharge_ad_complete)
        binding.adTitle.text =
            ResourceProvider.getString(R.string.recharge_dialog_ad_watch_title_done)
        binding.adTitle.setTextColor(ResourceProvider.getColor(R.color.color_7b7b7b))
        binding.confirmButton.isEnabled = false
    }

    /**
     * Enabled state whose title shows the current watch count. It runs at open, when the cooldown
     * has passed or when a countdown ends.
     */
    private fun refreshAdWatchState() {
        binding.confirmButton.isEnabled = true
        binding.adImage.setImageResource(FundR.mipmap.recharge_ad_icon)
        binding.adTitle.text = String.format(
            ResourceProvider.getString(R.string.recharge_dialog_ad_watch_title),
            AdWatchPrefs.instance.buttonClickCount
        )
        binding.adTitle.setTextColor(ResourceProvider.getColor(R.color.color_ffcc81))
    }

    /**
     * Loads the balance, the coin packs and, for non-VIP users, the membership plans. Each list is
     * requested from PaymentApi first, then its store prices are queried through BillingManager
     * before the adapters are filled.
     */
    private fun loadRechargeOptions() {
        // Balance text is filled asynchronously by onBalanceLoaded.
        UserManager.refreshBalance(true) { onBalanceLoaded(it) }
        // Page loading state is set here and stopped with stopLoading once the coin pack list
        // arrives.
        activity.refreshPageState()
        PaymentApi.instance.fetchBuySettings(object :
            ApiCallback<PageResult<RechargeBean.RechargeConfigEntity>>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: PageResult<RechargeBean.RechargeConfigEntity>) {
                activity.stopLoading()
                // Only entries with no settingType are sold in this dialog. The RETRIEVE and GEAR
                // entries are only saved into AdWatchPrefs.
                val rechargeBody = result.body?.filter { it.settingType == null }
                AdWatchPrefs.instance.saveRetrieve(result.body?.filter { it.settingType == RechargeBean.SettingType.RETRIEVE })
                AdWatchPrefs.instance.saveGear(result.body?.filter { it.settingType == RechargeBean.SettingType.GEAR })
                // Store product ids to price, one per sellable pack, in server order.
                val productList = ArrayList<String>()
                rechargeBody?.forEach { item ->
                    productList.add(item.goodsId)
                }
                // The store is queried only after the connection reports "connect_success". Any
                // other status leaves the list empty.
                BillingManager.instance.connectFlow(
                    activity
                ) { connectStatus ->
                    if (connectStatus == "connect_success") {
                        // After each store product is matched to its pack by goodsId, the store's
                        // formatted one-time price is written into formatedPrice, which both the
                        // header card and the grid tiles read.
                        BillingManager.instance.queryProducts(productList, "inapp") { pList ->
                            BillingManager.instance.clearPending()
                            pList.forEach { productDetails ->
                                rechargeBody?.forEach { item ->
                                    if (productDetails.productId == item.goodsId) {
                                        item.formatedPrice = productDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
                                    }
                                }
                            }
                            // With no sellable packs, neither the header card nor the grid is
                            // filled.
                            if (!rechargeBody.isNullOrEmpty()) {
                                val item = rechargeBody[0]
                                // The first pack in server order becomes the header card, using
                                // the same dollar and bonus rules as the grid tiles.
                                val dollar: Any = if (item.moneyFen % 100 == 0) {
                                    item.moneyFen / 100
                                } else {
                                    item.moneyFen / 100.0
                                }
                                val presentTotalValue = if (item.firstPresentTotal > 0) {
                                    item.firstPresentTotal
                                } else {
                                    item.presentTotal
                                }
                                // The header views and the grid adapter are updated inside
                                // runOnUiThread.
                                activity.runOnUiThread {
                                    coinCountView?.text = String.format(ResourceProvider.getString(R.string.user_recharge_bi), item.moneyFen)
                                    bonusCountView?.text = "+${String.format(ResourceProvider.getString(R.string.user_recharge_bonus), presentTotalValue)}"
                                    if (!item.formatedPrice.isNullOrEmpty()) {
                                        originPriceView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                                        var dollarNumber = PathHelper.instance.stripCurrency(item.formatedPrice ?: "")?.toDoubleOrNull()
                                        if (dollarNumber == null) {
                                            dollarNumber = 0.0
                                            originPriceView?.visibility = View.GONE
                                        } else {
                                            originPriceView?.visibility = View.VISIBLE
                                        }
                                        // Same scaled original price as in the grid. For example,
                                        // 5.00 with 500 coins and a 100 bonus shows 6.00.
                                        originPriceView?.text = PathHelper.instance.formatPrefix(item.formatedPrice ?: "") +
                                                String.format(
                                                    "%.2f",
                                                    dollarNumber / item.moneyFen * (item.moneyFen + presentTotalValue)
                                                )
                                        priceView?.text = item.formatedPrice
                                        // Same length-based sizing as membership prices: 8 or more
                                        // characters use 14sp.
                                        if ((priceView?.length() ?: 0) >= 8) {
                                            priceView?.textSize = 14f
                                        } else {
                                            priceView?.textSize = 16f
                                        }
                                    }
                                    firstPercentView?.text = "+${((presentTotalValue.toDouble() / item.moneyFen) * 100).toInt()}%"
                                    // The header purchase click classifies itself against
                                    // lowestFen, applies the shared "payclick" throttle and starts
                                    // a one-time purchase. It does not check login and has no
                                    // holder to pass.
                                    firstView?.setOnClickListener {
                                        AdWatchPrefs.instance.clickType = "click_recharge"
                                        if (lowestFen == item.moneyFen) {
                                            AdWatchPrefs.instance.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_LOWEST
                                        } else {
                                            AdWatchPrefs.instance.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_NOT_LOWEST
                                        }
                                        if (!CommUtil.checkInterval("payclick", 1800L)) return@setOnClickListener
                                        BillingManager.instance.setProductId(item.id.toString())
                                        ActionTracker.track(
                                            NewActionModel(
                                                type = "app",
                                                value = "114",
                                                productId = item.goodsId,
                                                payType = "2",
                                                episodicDramaId = SessionInfo.instance.getUserIdString().toString(),
                                                userAssignId = SessionInfo.instance.getUserIdString2().toString(),
                                                accessToken = SessionInfo.instance.getAccessToken()
                                            )
                                        )
                                        val userData = UserManager.getUser()
                                        // Passes null as the holder because the header card is not
                                        // a list row.
                                        startBillingFlow(userData.packageId, item.id.toInt(), item.goodsId, dollar as Number, null, false)
                                    }

                                    // lowestFen is taken over every sellable pack, including the
                                    // header one, so the header pack can count as the lowest.
                                    lowestFen = rechargeBody.minOfOrNull { it.moneyFen } ?: 0
                                    // The grid gets every pack except the first. For example, 5
                                    // packs give 1 header card and 4 tiles, and a single pack
                                    // leaves the grid empty.
                                    gearAdapter?.setNewData(
                                        rechargeBody.subList(1, rechargeBody.size)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })

        // VIP users are never offered plans, and the subscribe label is hidden for them.
        if (!UserManager.getUser().isVIP()) {
            PaymentApi.instance.fetchMembership(object :
                ApiCallback<PageResult<MemberListBean>>() {
                override fun onSuccess(result: PageResult<MemberListBean>) {
                    // An empty or null plan list hides the membership row and its label.
                    val hasMembership = !result.body.isNullOrEmpty()
                    if (hasMembership) {
                        val memberBody = result.body
                        //初始化memberList的数据
                        val productModel = ArrayList<String>()
                        // Collects the store product ids and records a tracked action with value
                        // "137" for each plan.
                        memberBody?.forEach { item ->
                            productModel.add(item.goodsId)

                            ActionTracker.track(
                                NewActionModel(
                                    type = "app",
                                    value = "137",
                                    productId = item.goodsId,
                                    payType = "2"
                                )
                            )
                        }

                        // Records a tracked action with value "127" once per non-empty plan list.
                        ActionTracker.track(
                            NewActionModel(
                                type = "app",
                                value = "127",
                                payType = "2"
                            )
                        )

                        // The store connection for plans is started 500 ms later, posted on
                        // vipRecycler, so it only runs while that view exists.
                        vipRecycler?.postDelayed({
                            BillingManager.instance.connectFlow(
                                activity
                            ) { connectStatus ->
                                if (connectStatus == "connect_success") {
                                    // After plan prices are matched by goodsId, memberAdapter is
                                    // filled on the UI thread.
                                    BillingManager.instance.queryProducts(productModel, "subs") { pList ->
                                        BillingManager.instance.clearPending()
                                        pList.forEach { productDetails ->
                                            memberBody?.forEach { item ->
                                                if (productDetails.productId == item.goodsId) {
                                                    // The subscription price shown is the formatted
                                                    // price of the first pricing phase of the first
                                                    // offer.
                                                    val priceFormatted = productDetails
                                                        .subscriptionOfferDetails
                                                        ?.get(0)
                                                        ?.pricingPhases
                                                        ?.pricingPhaseList
                                                        ?.get(0)
                                                        ?.formattedPrice
                                                    item.formatedPrice = priceFormatted.toString()
                                                }
                                            }
                                        }
                                        ThreadUtils.runOnUiThread { memberAdapter?.setNewData(memberBody) }
                                    }
                                }
                            }
                        }, 500)
                    } else {
                        // With no plans, the whole membership area is hidden.
                        vipRecycler?.visibility = View.GONE
                        subscribeView?.visibility = View.GONE
                    }
                }
            })
        } else {
            subscribeView?.visibility = View.GONE
        }
    }

    /**
     * Shared start of every purchase. It logs select_item and af_initiated_checkout, then asks the
     * server for a pre-order. The flow goes on to billing only if the pre-order succeeds, choosing
     * the subscription or one-time path with isSubscribe.
     */
    private fun startBillingFlow(
        packageId: Long,
        productId: Int,
        goodsId: String,
        dollar: Number,
        holder: BaseViewHolder?,
        isSubscribe: Boolean
    ) {
        Firebase.analytics.logEvent("select_item") {
            param("from", "recharge_dialog")
            param("compilations-id", SessionInfo.instance.getCompilationsId())
            param("episodic-drama-id", SessionInfo.instance.getEpisodeId())
            param("payment_type", if (isSubscribe) "Subscribe" else "Purchase")
            param("price", dollar.toString())
        }
        // A fresh uuid per checkout makes each AppsFlyer checkout event distinct.
        val checkoutParameter = HashMap<String, Any>()
        checkoutParameter["compilations_id"] = SessionInfo.instance.getCompilationsId()
        checkoutParameter["episodic_drama_id"] = SessionInfo.instance.getEpisodeId()
        checkoutParameter["external_id"] = UserManager.getExternalId()
        checkoutParameter["uuid"] = UUID.randomUUID()
        AppsFlyerLib.getInstance()
            .logEvent(ResourceProvider.getContext(), "af_initiated_checkout", checkoutParameter)
        // The server pre-order is tied to this app's package name, the goods id and the product
        // id.
        PaymentApi.instance.createPreOrder(
            packageId,
            goodsId,
            productId,
            ResourceProvider.getContext().packageName,
            object : ApiCallback<SimpleResult<RechargeBean.PreOrderEntity>>() {
                override fun onError(e: Throwable) {
                    ErrorReporter.report(
                        "subsPay-error",
                        "validateGooglePay-" + e.message
                    )
                }

                override fun onBizError(code: String, e: Throwable) {
                    ErrorReporter.report(
                        "subsPay-error",
                        "validateGooglePay-" + e.message
                    )
                }

                // A response with isSuccess false shows its message as a toast and is reported,
                // and the purchase stops there.
                override fun onSuccess(result: SimpleResult<RechargeBean.PreOrderEntity>) {
                    if (result.isSuccess) {
                        // The pre-order id is stored in BillingManager before billing starts. The
                        // same id is also passed along to be sent back with each purchase.
                        BillingManager.instance.setOrderId(result.body?.orderId.toString())
                        // Subscriptions take connectBilling and one-time packs take
                        // launchPurchase. connectBilling receives goodsId both as the store
                        // product and as the goods id.
                        if (isSubscribe) {
                            connectBilling(
                                packageId,
                                goodsId,
                                dollar,
                                goodsId,
                                productId,
                                result.body?.orderId.toString()
                            )
                        } else {
                            launchPurchase(
                                packageId,
                                dollar,
                                productId,
                                goodsId,
                                holder,
                                result.body?.orderId.toString()
                            )
                        }
                    } else {
                        ToastUtils.showShort(result.msg, Gravity.CENTER)
                        ErrorReporter.report(
                            "subsPay-error",
                            "validateGooglePay-" + result.msg
                        )
                    }
                }
            }
        )
    }

    /**
     * One-time purchase. It reacts to BillingManager's event strings: "connect_success" starts the
     * "inapp" purchase of goodsId, and "google_pay_success" confirms every pending purchase with
     * the server. The result reaches resultCallback only after the server reports success.
     */
    private fun launchPurchase(
        packageId: Long,
        dollar: Number,
        productId: Int,
        goodsId: String,
        holder: BaseViewHolder?,
        preOrderId: String
    ) {
        // The product id is set again here, so the grid path, which skips setProductId on click,
        // still provides it.
        BillingManager.instance.setProductId(productId.toString())
        BillingManager.instance.connectFlow(activity) { eventType ->
            when (eventType) {
                "connect_success" -> BillingManager.instance.connect(goodsId, "inapp")
                "google_pay_success" -> {
                    // Clears the pending state, then sets coinFlag, before any server confirmation
                    // is requested.
                    BillingManager.instance.clearPending()
                    // coinFlag is set on the store result alone, even if the server later rejects
                    // the purchase.
                    AdWatchPrefs.instance.coinFlag = true

                    // Records a tracked action with value "120" carrying the pre-order id.
                    // compilationsId is sent as episodicDramaId here.
                    ActionTracker.track(
                        NewActionModel(
                            type = "app",
                            value = "120",
                            productId = goodsId,
                            payType = "2",
                            episodicDramaId = compilationsId,
                            userAssignId = SessionInfo.instance.getUserIdString2().toString(),
                            accessToken = SessionInfo.instance.getAccessToken(),
                            requestOrderId = preOrderId,
                            payValue = (dollar.toInt() * 100).toString()
                        )
                    )

                    Firebase.analytics.logEvent("purchase") {
                        param("from", "recharge_dialog")
                        param("compilations-id", SessionInfo.instance.getCompilationsId())
                        param("episodic-drama-id", SessionInfo.instance.getEpisodeId())
                        param("payment_type", "Purchase")
                        param("price", dollar.toString())
                    }

                    // Each purchase held by BillingManager is submitted with its token, store
                    // order id and package name, plus this dialog's pre-order id.
                    BillingManager.instance.getPurchases().forEach { purchase ->
                        PaymentApi.instance.submitPlatformPay(
                            packageId,
                            goodsId,
                            productId,
                            purchase.purchaseToken,
                            purchase.orderId.toString(),
                            preOrderId,
                            purchase.packageName,
                            object : ApiCallback<BaseResult>() {
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    ErrorReporter.report(
                                        "subsPay-error",
                                        "validateGooglePay-" + e.message
                                    )
                                }

                                override fun onBizError(code: String, e: Throwable) {
                                    super.onBizError(code, e)
                                    ErrorReporter.report(
                                        "subsPay-error",
                                        "validateGooglePay-" + e.message
                                    )
                                }

                                // Only a successful server check dispatches PAY_SUCCESS, reports
                                // "payment_success" and closes the dialog. A failed check shows
                                // its message and keeps the dialog open.
                                override fun onSuccess(result: BaseResult) {
                                    if (result.isSuccess) {
                                        EventDispatcher.instance.dispatch(EventDispatcher.PAY_SUCCESS)
                                        resultCallback.onResult("payment_success")
                                        dismiss()
                                    } else {
                                        ToastUtils.showShort(result.msg, Gravity.CENTER)
                                        ErrorReporter.report(
                                            "subsPay-error",
                                            "validateGooglePay-" + result.msg
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
                "consume_success", "dismiss" -> {}
            }
        }
    }

    /**
     * Subscription purchase. It follows the same event handling as launchPurchase but starts a
     * "subs" purchase. The caller is told only after the server confirms the purchase and a user
     * refresh shows VIP status.
     */
    private fun connectBilling(
        packageId: Long,
        subscriptionProductId: String,
        dollar: Number,
        goodsId: String,
        productId: Int,
        preOrderId: String
    ) {
        // "connect_success" starts the subscription purchase, and "google_pay_success" submits the
        // purchases. "consume_success" and any other event are ignored.
        BillingManager.instance.connectFlow(activity) { eventType ->
            when (eventType) {
                "connect_success" -> BillingManager.instance.connect(subscriptionProductId, "subs")
                "google_pay_success" -> {
                    BillingManager.instance.clearPending()
                    Firebase.analytics.logEvent("purchase") {
                        param("from", "recharge_dialog")
                        param("compilations-id", SessionInfo.instance.getCompilationsId())
                        param("episodic-drama-id", SessionInfo.instance.getEpisodeId())
                        param("payment_type", "Subscribe")
                        param("price", dollar.toString())
                    }
                    // Each pending purchase is confirmed separately, so several purchases lead to
                    // several server calls and several success handlings.
                    BillingManager.instance.getPurchases().forEach { purchase ->
                        PaymentApi.instance.submitPlatformPay(
                            packageId,
                            goodsId,
                            productId,
                            purchase.purchaseToken,
                            purchase.orderId.toString(),
                            preOrderId,
                            purchase.packageName,
                            object : ApiCallback<BaseResult>() {
                                // On server success it records a tracked action with value "129"
                                // and dispatches PAY_VIP_SUCCESS.
                                override fun onSuccess(result: BaseResult) {
                                    if (result.isSuccess) {
                                        ActionTracker.track(
                                            NewActionModel(
                                                type = "app",
                                                value = "129",
                                                productId = goodsId,
                                                payType = "2",
                                                episodicDramaId = SessionInfo.instance.getUserIdString().toString(),
                                                userAssignId = SessionInfo.instance.getUserIdString2().toString(),
                                                accessToken = SessionInfo.instance.getAccessToken(),
                                                requestOrderId = preOrderId,
                                                payValue = (dollar.toInt() * 100).toString()
                                            )
                                        )

                                        EventDispatcher.instance.dispatch(EventDispatcher.PAY_VIP_SUCCESS)
                                        // The dialog closes and reports "payment_vip_success" only
                                        // if the refreshed user is VIP. Otherwise it stays open.
                                        UserManager.refreshUser {
                                            if (UserManager.getUser().isVIP()) {
                                                resultCallback.onResult("payment_vip_success")
                                                dismiss()
                                            }
                                        }
                                        // The success toast is shown right after the refresh is
                                        // requested, without waiting for its result.
                                        ResourceProvider.toast(
                                            ResourceProvider.getString(R.string.recharge_dialog_successful)
                                        )
                                    } else {
                                        // A rejected subscription is reported under
                                        // "subsPay-error" and its message is shown as a toast.
                                        ErrorReporter.report(
                                            "subsPay-error",
                                            "validateGooglePay-error" + result.msg
                                        )
                                        ToastUtils.showShort(result.msg, Gravity.CENTER)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    ErrorReporter.report(
                                        "subsPay-error",
                                        "validateGooglePay-error" + e.message
                                    )
                                }

                                override fun onBizError(code: String, e: Throwable) {
                                    super.onBizError(code, e)
                                    ErrorReporter.report(
                                        "subsPay-error",
                                        "validateGooglePay-error" + e.message
                                    )
                                }
                            }
                        )
                    }
                }
                "consume_success" -> {}
            }
        }
    }

    /**
     * Shows the coin balance and bonus balance from UserBalanceEntity, each followed by its unit
     * string.
     */
    private fun onBalanceLoaded(info: UserBalanceEntity) {
        binding.balanceLabel.text = ResourceProvider.getString(R.string.episode_account_balance)
        binding.balanceCoin.text =
            "${info.rechargeAmount} ${ResourceProvider.getString(R.string.user_recharge_bi_no)}"
        binding.balanceBonus.text =
            "${info.bonusAmount} ${ResourceProvider.getString(R.string.user_recharge_bonus2)}"
    }

    companion object
}
