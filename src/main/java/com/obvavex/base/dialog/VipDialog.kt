/*
 * Shows a bottom sheet where the user can unlock a drama episode by buying a coin package, buying
 * a VIP membership or watching reward ads. open() stores the episode identifiers, builds the
 * header, footer and both adapters, and registers event handlers on the activity. It then starts a
 * chain of calls: the ad-unlock config, then the recharge show type, then loadRechargeData. The
 * sheet only appears once the recharge configs arrive. checkVipStatus and the recharge-config
 * callback share the vipLoaded and orderLoaded flags, so whichever finishes second reconnects
 * billing. Results reach the caller as strings such as "payment_success",
 * "payment_ad_watch_success", "payment_vip_success" or "dismiss_dialog".
 */
package com.obvavex.base.dialog

import app.adapter.RechargeAdapter
import app.adapter.VipMemberAdapter
import app.ads.AdManager
import app.ads.TopOnRewardVideoManager
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AppApi
import app.api.WalletApi
import com.blankj.utilcode.util.ThreadUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseRecyclerAdapter
import com.obvavex.base.base.BaseViewHolder
import com.obvavex.base.model.EpisodeEntity
import com.obvavex.base.model.IaaAndIapType
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.RechargeBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UnlockConfigEntity
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExitDialogManager
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.RechargeRecorder
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import app.common.AppUtils
import app.common.ResultCallback
import app.binding.RechargeDialogBinding
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver

/**
 * The activity is used to register event delegates, run UI updates and host the exit dialog and
 * the VIP adapter.
 */
class VipDialog(private val activity: BaseActivity) : BaseBottomSheetDialog(activity, 2, false) {
    /**
     * Assigned in createContentView; any access before the content view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RechargeDialogBinding
    
    /**
     * This view and the ones below point into the header inflated in open(). They stay null until
     * then, which is why every use goes through a safe call.
     */
    private var vipRv: RecyclerView? = null
    private var tvItemCoinCount: TextView? = null
    private var tvItemBonusCount: TextView? = null
    /**
     * Set to the package tapped in onPayClick.
     */
    private var selectedRechargeConfig: RechargeBean.RechargeConfigEntity? = null
    private var tvOriginPrice: TextView? = null
    private var priceTextView: TextView? = null
    private var percentTextView: TextView? = null
    private var clFirst: View? = null
    /**
     * Smallest moneyFen across every config returned, special ones included. With packages of 99,
     * 499 and 999 it is 99, so tapping the 99 package counts as BOTTOM_LOWEST.
     */
    private var lowestMoneyFen = 0
    /**
     * Set by checkVipStatus. loadRechargeData sets orderLoaded; whichever of the two is set second
     * triggers GoogleOrderManager.reconnectBilling.
     */
    private var vipLoaded = false
    private var orderLoaded = false
    
    /**
     * Assigned in open(); the payment, VIP and ad paths all report their result through it.
     */
    private lateinit var callback: ResultCallback<String>

    /**
     * True only when the recharge show type is "2". It then selects the bottom ad bar
     * (adsBottomLayout) instead of the inline lockWithAdsLayout.
     */
    private var adsSetupSuccess = false
    /**
     * Filled from the first server response in loadUnlockConfig. The ad methods dereference it
     * with !!, and they are only reachable from click listeners attached after that point.
     */
    private var unlockConfig: UnlockConfigEntity? = null
    private var compilationsId = ""
    private var epId = ""
    private var dramaName: String? = ""
    /**
     * open() sets this to the same callback object as callback, so "dismiss_dialog" arrives on the
     * same listener as the payment results.
     */
    private var dismissCallback: ResultCallback<String>? = null
    private var headerView: View? = null
    private var footerView: View? = null
    
    private var rechargeAdapter: RechargeAdapter? = null
    private var memberAdapter: BaseRecyclerAdapter<MemberListBean, BaseViewHolder>? = null
    
    /**
     * Written by the height-cap listener in open(); true once llHeight reached layoutHeightDp.
     */
    private var isLayoutFull = false
    /**
     * Height cap, in dp, for the llHeight content. Also used to decide whether the bottom shadow
     * shows.
     */
    private val layoutHeightDp = 530

    // Number of ads watched today for the current compilation
    private fun getWatchedAdCount(): Int {
        // Key is the compilation id concatenated with DateUtil.today(), so each compilation has
        // its own counter and a new day reads a fresh key that defaults to 0.
        val index = compilationsId + DateUtil.today()
        return UserPrefs.getInt(index, 0)
    }

    /**
     * For non-VIP users, fetches the member list and fills the horizontal VIP row. For VIP users,
     * hides the row. Both paths mark the member data as loaded before checking orderLoaded.
     */
    private fun checkVipStatus() {
        if (!UserManager.memberInfo.isVIP) {
            GoogleOrderManager.getMemberList { memberList ->
                vipLoaded = true
                if (orderLoaded) {
                    GoogleOrderManager.reconnectBilling()
                }
                if (memberList != null) {
                    // Adapter contents are replaced on the UI thread.
                    ThreadUtils.runOnUiThread {
                        memberAdapter?.clear()
                        memberAdapter?.addAll(memberList)
                        // The delay of 700 ms lets the list lay out first; then only the item at
                        // index 0 gets showAnimate.
                        binding.recordList.postDelayed({
                            memberAdapter?.data?.forEachIndexed { index, member ->
                                member.showAnimate = index == 0
                            }
                            memberAdapter?.notifyDataSetChanged()
                        }, 700L)
                    }
                } else {
                    // A null member list hides the VIP row instead of showing it empty.
                    vipRv?.visibility = View.GONE
                }
            }
        } else {
            vipLoaded = true
            if (orderLoaded) {
                GoogleOrderManager.reconnectBilling()
            }
            // VIP users never request the member list, so the row is hidden straight away.
            vipRv?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // Inflates the view binding; the root LinearLayout becomes the sheet's content.
        binding = RechargeDialogBinding.inflate(inflater)
        val root: LinearLayout = binding.root
        return root
    }

    override fun initView(container: View?) {
    }

    /**
     * Its body is not in the tree. The base constructor already sizes the sheet (full height) and
     * sets it not cancelable, so nothing is left for it to do here.
     */
    private fun initDialog() {}

    /**
     * Back is always consumed and routed through handleExit, so it behaves like the close button.
     * Other keys return false and fall through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit()
            true
        } else {
            false
        }
    }

    @RequiresApi(24)
    private fun handleExit() {
        // On the first cold start the sheet closes without offering the exit dialog.
        if (PublicInfo.isFirstColdStart) {
            dismissCallback?.onResult("dismiss_dialog")
            dismiss()
            return
        }
        // When consumeDayOnce returns true for this key, the exit offer is shown. A
        // "payment_success" result from it is forwarded on callback; any other result is reported
        // as "dismiss_dialog".
        if (UserPrefs.consumeDayOnce("package_discounts_day_show", false)) {
            ExitDialogManager.showExitDialog(this.activity) { result ->
                if (result == "payment_success") {
                    callback.onResult("payment_success")
                    dismiss()
                } else {
                    dismissCallback?.onResult("dismiss_dialog")
                    dismiss()
                }
            }
        } else {
            dismissCallback?.onResult("dismiss_dialog")
            dismiss()
        }
    }

    /**
     * Logs an action with code 901, then takes one of three branches. If today's watch count has
     * already reached watchAdNum, it resets the count and reports success without playing an ad.
     * Otherwise it plays a reward video if isCanUnlock() allows, or shows a toast that no unlock
     * is left today.
     */
    private fun onWatchAdClick() {
        AppInitializer.reportAction(
            NewActionModel(
                event = "Ad_Unlock_Button_click",
                action_code = "901",
                compilationsId = compilationsId,
                drame_epid = dramaName,
                refence_code = epId
            )
        )

        val watchedCount = getWatchedAdCount()
        val limit = unlockConfig!!.watchAdNum

        // Example: with watchAdNum 3 and a stored count of 3, the count returns to 0. The sheet is
        // dismissed before "payment_ad_watch_success" is sent.
        if (watchedCount >= limit) {
            setWatchedAdCount(0)
            dismiss()
            callback.onResult("payment_ad_watch_success")
            return
        }
        if (unlockConfig!!.isCanUnlock()) {
            TopOnRewardVideoManager.showVideoAd(
                AdManager.lockAd,
                { success -> onAdWatched(success) },
                { onAdLoadError() }
            )
        } else {
            AppUtils.showToast(AppUtils.getStringById(R.string.ad_today_no_lock))
        }
    }

    /**
     * Shows the exhausted state: an icon, the "check it tomorrow" text in grey, and no
     * remaining-chances counter. The branch restyles either the inline block or the bottom bar,
     * depending on adsSetupSuccess.
     */
    private fun updateAdsCompletedState() {
        if (!adsSetupSuccess) {
            binding.adsBottomLayout.visibility = View.GONE
            binding.lockWithAdsLayout.visibility = View.VISIBLE
            binding.adIconImage.setImageResource(R.mipmap.recharge_ad_complete_new)
            binding.adTitleText.text = AppUtils.getStringById(R.string.check_it_tomorrow)
            binding.adTitleText.setTextColor(AppUtils.getColor(R.color.color_7B7B7D))
            binding.adNumberText.visibility = View.GONE
            // The same color is given for both gradient ends, which gives the inline block a flat
            // grey fill.
            binding.lockWithAdsLayout.helper?.setGradientColorsDirect(
                AppUtils.getColor(R.color.color_434346),
                AppUtils.getColor(R.color.color_434346)
            )
        } else {
            binding.adsBottomLayout.visibility = View.VISIBLE
            updateBottomLayoutHeight()
            binding.lockWithAdsLayout.visibility = View.GONE
            binding.adIconBottomImage.setImageResource(R.mipmap.fund_recharge_ads_icon_not_click)
            binding.adTitleBottomText.text = AppUtils.getStringById(R.string.check_it_tomorrow)
            binding.adTitleBottomText.setTextColor(AppUtils.getColor(R.color.color_7B7B7D))
            binding.chanceTotalText.visibility = View.GONE
            binding.adsBottomLayout.background = AppUtils.getDrawable(R.drawable.fund_round_recharge_ads_bottom_notclick)
        }
        // Layout changed size, so the shadow check is attached again.
        setupLayoutListener()
    }

    /**
     * Shows the active unlock state. The title is the unlock_ad template filled with watchAdNum
     * and unlockEpisodicDramaNum, followed by progress such as "(1/3)" when one of three ads has
     * been watched today.
     */
    private fun updateAdsUnlockState() {
        if (!adsSetupSuccess) {
            binding.adsBottomLayout.visibility = View.GONE
            binding.lockWithAdsLayout.visibility = View.VISIBLE
            binding.adIconImage.setImageResource(R.mipmap.recharge_ad_icon_new)
            binding.adTitleText.text = StringFormatter.format(
                AppUtils.getStringById(R.string.unlock_ad),
                unlockConfig!!.watchAdNum.toString(),
                unlockConfig!!.unlockEpisodicDramaNum.toString()
            ) + "(${getWatchedAdCount()}/${unlockConfig!!.watchAdNum})"
            binding.adTitleText.setTextColor(AppUtils.getColor(R.color.white))
            // The remaining-chances label is hidden when isNotLimit() is true.
            binding.adNumberText.visibility = if (unlockConfig!!.isNotLimit()) View.GONE else View.VISIBLE
            // A null dailyUnlockTimes counts as 0. With 5 daily unlocks and 2 used today, the
            // label ends in 3.
            val dayLimit = unlockConfig!!.dailyUnlockTimes ?: 0
            binding.adNumberText.text = AppUtils.getStringById(R.string.chances_today) + (dayLimit - unlockConfig!!.todayUnlockTimes)
        } else {
            binding.adsBottomLayout.visibility = View.VISIBLE
            updateBottomLayoutHeight()
            binding.lockWithAdsLayout.visibility = View.GONE
            binding.adTitleBottomText.text = StringFormatter.format(
                AppUtils.getStringById(R.string.unlock_ad),
                unlockConfig!!.watchAdNum.toString(),
                unlockConfig!!.unlockEpisodicDramaNum.toString()
            ) + "(${getWatchedAdCount()}/${unlockConfig!!.watchAdNum})"
            binding.adTitleBottomText.setTextColor(AppUtils.getColor(R.color.white))
            binding.chanceTotalText.visibility = if (unlockConfig!!.isNotLimit()) View.GONE else View.VISIBLE
            val dayLimit = unlockConfig!!.dailyUnlockTimes ?: 0
            binding.chanceTotalText.text = AppUtils.getStringById(R.string.chances_today) + (dayLimit - unlockConfig!!.todayUnlockTimes)
        }
        setupLayoutListener()
    }

    /**
     * Writes to the same compilation-plus-date key that getWatchedAdCount reads.
     */
    private fun setWatchedAdCount(count: Int) {
        val index = compilationsId + DateUtil.today()
        UserPrefs.putInt(index, count)
    }

    /**
     * Sizes the container of the bottom ad bar, and only while that bar is visible. With gesture
     * navigation the container is 88dp. Otherwise it is 50dp and the bar's top margin is cleared.
     */
    private fun updateBottomLayoutHeight() {
        if (binding.adsBottomLayout.visibility == View.VISIBLE) {
            val rootParams = binding.bottomAdsLayout.layoutParams
            val currentActivity = AppUtils.getTopActivity()
            if (currentActivity != null && currentActivity.isGestureNavigation(AppUtils.getApp())) {
                rootParams.height = AppUtils.dp2px(88f)
            } else {
                rootParams.height = AppUtils.dp2px(50f)
                val llParams = binding.adsBottomLayout.layoutParams as ViewGroup.MarginLayoutParams
                llParams.topMargin = 0
                binding.adsBottomLayout.layoutParams = llParams
            }
            // Reassigning layoutParams makes the new height take effect.
            binding.bottomAdsLayout.layoutParams = rootParams
        }
    }

    /**
     * Each call adds a fresh global-layout listener and removes it after 400 ms. The shadow
     * therefore follows only the layout passes in that window, and repeated calls each get their
     * own window.
     */
    private fun setupLayoutListener() {
        val llHeightView = findViewById<LinearLayout>(R.id.llHeight)
        val targetHeight = AppUtils.dp2px(layoutHeightDp.toFloat())
        
        // The bottom shadow shows only while the content reaches the height cap and the bottom ad bar is visible
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A missing llHeight view counts as height 0, which is never full, so the shadow
                // hides.
                val isFull = (llHeightView?.height ?: 0) >= targetHeight
                if (binding.adsBottomLayout.visibility == View.VISIBLE && isFull) {
                    binding.bottomShadowView.visibility = View.VISIBLE
                } else {
                    binding.bottomShadowView.visibility = View.GONE
                }
            }
        }
        llHeightView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        Handler(Looper.getMainLooper()).postDelayed({
            llHeightView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }, 400L)
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun loadRechargeData() {
        UserManager.fetchBalance { balance -> updateBalance(balance) }
        GoogleOrderManager.getRechargeConfig { configList ->
            orderLoaded = true
            if (vipLoaded) {
                GoogleOrderManager.reconnectBilling()
            }
            // A null or empty config list takes the else branch, which still shows the sheet with
            // an empty grid.
            if (configList != null && configList.isNotEmpty() && configList.size > 0) {
                val specialConfigs = configList.filter { it.settingType == RechargeBean.SettingType.SPECIAL }
                
                // The first-recharge card appears only when exactly one SPECIAL config exists.
                // Zero, or more than one, hides it.
                if (specialConfigs.isNotEmpty() && specialConfigs.size == 1) {
                    headerView?.findViewById<View>(R.id.flFirst)?.visibility = View.VISIBLE
                    val config = specialConfigs[0]
                    // Converts fen to yuan. 500 gives the Int 5 and 499 gives the Double 4.99, so
                    // whole amounts carry no decimals.
                    val moneyYuan: Number = if (config.moneyFen % 100 == 0) config.moneyFen / 100 else config.moneyFen.toDouble() / 100
                    val presentAmount = config.presentTotal
                    
                    activity.runOnUiThread {
                        // The coin count shown is moneyFen itself, formatted through the
                        // user_recharge_bi template.
                        tvItemCoinCount?.text = StringFormatter.format(AppUtils.getStringById(R.string.user_recharge_bi), config.moneyFen)
                        tvItemBonusCount?.text = "+" + StringFormatter.format(AppUtils.getStringById(R.string.user_recharge_bonus), presentAmount)
                        
                        val priceStr = config.formatedPrice
                        if (priceStr != null && priceStr.length > 0) {
                            tvOriginPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                            // When no number can be parsed from formatedPrice, priceAmount becomes
                            // 0.0 and the struck-through original price is hidden.
                            var priceAmount = StringFormatter.extractNumber(config.formatedPrice ?: "").toDoubleOrNull()
                            if (priceAmount == null) {
                                priceAmount = 0.0
                                tvOriginPrice?.visibility = View.GONE
                            } else {
                                tvOriginPrice?.visibility = View.VISIBLE
                            }
                            tvOriginPrice?.text = StringFormatter.formatPrice(config.formatedPrice ?: "") +
                                    StringFormatter.format("%.2f", priceAmount / config.moneyFen * (config.moneyFen + presentAmount))
                            priceTextView?.text = config.formatedPrice
                            
                            // Prices of 8 or more characters drop to 14sp so they fit; shorter
                            // ones use 16sp.
                            if ((priceTextView?.length() ?: 0) >= 8) {
                                priceTextView?.textSize = 14f
                            } else {
                                priceTextView?.textSize = 16f
                            }
                        }
                        
                        // Bonus as a whole percentage of the base coins, truncated. 250 bonus on
                        // 500 gives "+50%"; 333 on 1000 gives "+33%".
                        percentTextView?.text = "+" + (presentAmount.toDouble() / config.moneyFen * 100).toInt() + "%"
                        clFirst?.setOnClickListener {
                            onFirstRechargeClick(config, moneyYuan)
                        }
                    }
                } else {
                    ThreadUtils.runOnUiThread {
                        headerView?.findViewById<View>(R.id.flFirst)?.visibility = View.GONE
                    }
                }
                
                ThreadUtils.runOnUiThread {
                    // Minimum taken over all configs, the special one included, before the grid is
                    // filtered.
                    lowestMoneyFen = configList.minOfOrNull { it.moneyFen } ?: 0
                    rechargeAdapter?.clear()
                    // Only NORMAL configs go into the grid; the SPECIAL one appears only in the
                    // header card.
                    rechargeAdapter?.addAll(configList.filter { it.settingType == RechargeBean.SettingType.NORMAL })
                    
                    AppUtils.getTopActivity()?.setNavigationBarColorRes(R.color.color_400000)
                    // The sheet becomes visible here, after the navigation bar color is set and
                    // the grid is filled, not in open().
                    super.show()
                }
            } else {
                headerView?.findViewById<View>(R.id.flFirst)?.visibility = View.GONE
                
                AppUtils.getTopActivity()?.setNavigationBarColorRes(R.color.color_400000)
                super.show()
                rechargeAdapter?.addAll(emptyList())
                binding.bottomShadowView.visibility = View.GONE
            }
            // The loading indicator is dismissed on both branches.
            AppUtils.getTopActivity()?.dismissLoadingAsync()
        }
        // Runs alongside the config request; see vipLoaded for how the two completions meet.
        checkVipStatus()
        GoogleOrderManager.preloadProducts()
    }

    /**
     * Chains two requests: the ad-unlock config, then the recharge show type, then
     * loadRechargeData. Only onSuccess is overridden here, so the chain, and with it super.show(),
     * goes on only when both requests succeed.
     */
    private fun loadUnlockConfig() {
        WalletApi.getAdUnlockConfig(object : ResultObserver<SimpleResult<UnlockConfigEntity>>() {
            override fun onSuccess(result: SimpleResult<UnlockConfigEntity>) {
                unlockConfig = result.body
                
                AppApi.getRechargeShowType(object : ResultObserver<SimpleResult<IaaAndIapType>>() {
                    override fun onSuccess(result: SimpleResult<IaaAndIapType>) {
                        val layoutParams = footerView?.layoutParams
                        val body = result.body

                        // Type "2" selects the bottom-bar layout. Any other value, or a null body,
                        // takes the else branch: a 15dp footer and no bottom bar or shadow.
                        if (body?.rechargeShowType == "2") {
                            adsSetupSuccess = true
                            
                            val currentActivity = AppUtils.getTopActivity()
                            // Without gesture navigation the footer is 62dp when ad unlocking is
                            // open, otherwise 20dp. A null top activity falls into the 92dp
                            // branch.
                            if (currentActivity != null && !currentActivity.isGestureNavigation(AppUtils.getApp())) {
                                layoutParams?.height = AppUtils.dp2px((if (unlockConfig?.isOpen() == true) 62 else 20).toFloat())
                            } else {
                                layoutParams?.height = AppUtils.dp2px((if (unlockConfig?.isOpen() == true) 92 else 20).toFloat())
                            }
                            
                            binding.lockWithAdsLayout.visibility = View.GONE
                            binding.adsBottomLayout.visibility = View.VISIBLE
                        } else {
                            adsSetupSuccess = false
                            binding.adsBottomLayout.visibility = View.GONE
                            layoutParams?.height = AppUtils.dp2px(15f)
                            binding.bottomShadowView.visibility = View.GONE
                        }
                        footerView?.layoutParams = layoutParams
                        
                        // Both ad layouts are first made visible. updateAdsUnlockState or
                        // updateAdsCompletedState then hides the one adsSetupSuccess does not use.
                        if (unlockConfig?.isOpen() == true) {
                            binding.lockWithAdsLayout.visibility = View.VISIBLE
                            binding.adsBottomLayout.visibility = View.VISIBLE
                            updateBottomLayoutHeight()
                            
                            binding.lockWithAdsLayout.setOnClickListener { onWatchAdClick() }
                            binding.adsBottomLayout.setOnClickListener { onWatchAdClick() }
                            
                            if (unlockConfig?.isCanUnlock() == true) {
                                updateAdsUnlockState()
                            } else {
                                updateAdsCompletedState()
                            }
                        } else {
                            binding.lockWithAdsLayout.visibility = View.GONE
                            binding.adsBottomLayout.visibility = View.GONE
                            binding.bottomShadowView.visibility = View.GONE
                        }
                        
                        // The shadow check runs before the recharge data loads; loading the data
                        // is the last step of the chain.
                        setupLayoutListener()
                        loadRechargeData()
                    }
                })
            }
        })
    }

    /**
     * Writes the recharge balance through the coin template, and the bonus balance followed by its
     * label.
     */
    private fun updateBalance(amount: UserBalanceEntity) {
        binding.amountText.text = StringFormatter.format(
            AppUtils.getStringById(R.string.user_recharge_bi),
            amount.rechargeAmount.toString()
        )
        binding.bonusText.text = amount.bonusAmount.toString() + " " + AppUtils.getStringById(R.string.user_recharge_bonus2)
    }

    /**
     * Entry point: stores the episode identifiers, builds the views and adapters, wires up events
     * and starts loadUnlockConfig. It does not show the sheet itself; loadRechargeData does that
     * once the configs arrive.
     */
    fun open(
        compilationsID: String,
        dramaTitle: String?,
        entity: EpisodeEntity?,
        epId: String,
        callback: ResultCallback<String>
    ) {
        AppUtils.clearClipboard()
        compilationsId = compilationsID
        this.epId = epId
        dramaName = dramaTitle
        this.dismissCallback = callback

        initDialog()
        val currentActivity = AppUtils.getTopActivity()
        currentActivity?.setStatusBarColor(R.color.color_1c1c1c)

        // For 2000 ms, any layout of llHeight at or above layoutHeightDp is pinned to that height.
        // At a density of 3, the cap is 1590px.
        val llHeightView = findViewById<LinearLayout>(R.id.llHeight)
        val targetHeight = AppUtils.dp2px(layoutHeightDp.toFloat())
        
        // Cap the content height once it grows past layoutHeightDp
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val currentHeight = llHeightView?.height ?: 0
                if (currentHeight >= targetHeight) {
                    isLayoutFull = true
                    llHeightView?.layoutParams?.height = targetHeight
                    llHeightView?.requestLayout()
                } else {
                    isLayoutFull = false
                }
            }
        }
        llHeightView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        Handler(Looper.getMainLooper()).postDelayed({
            llHeightView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }, 2000L)

        // The close button follows the same exit path as the back key.
        binding.closeView.setOnClickListener {
            handleExit()
        }
        
        // Passing recordList as parent without attaching it gives the footer layout params.
        // loadUnlockConfig later resizes the footer through those params.
        footerView = layoutInflater.inflate(R.layout.fund_recharge_footer, binding.recordList, false)
        binding.titleView.text = dramaTitle
        
        // The discount strip, the struck-through original price and the countdown show only for a
        // non-null entity with isDiscount set.
        if (entity != null && entity.isDiscount) {
            binding.discountText.visibility = View.VISIBLE
            binding.actualText.visibility = View.VISIBLE
            binding.timeLayout.visibility = View.VISIBLE
            
            binding.actualText.paintFlags = binding.actualText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.actualText.text = StringFormatter.format(AppUtils.getStringById(R.string.user_recharge_bi), entity.originalPrice.toString())
            binding.discountText.text = "-" + entity.discountPercent + "%"
            
            binding.hourText.text = entity.activityTime.hour
            binding.dayText.text = entity.activityTime.day
            binding.minuteText.text = entity.activityTime.minute
        } else {
            binding.discountText.visibility = View.GONE
            binding.actualText.visibility = View.GONE
            binding.timeLayout.visibility = View.GONE
        }

        Analytics.initialize(context)
        this.callback = callback
        
        // Resets the shared recharge click state each time the sheet opens, so the payment
        // handlers start from "click_not_click".
        PublicInfo.clickState = "click_not_click"
        PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.NOT_SET
        PublicInfo.rechargeConfig = null
        
        AppInitializer.reportAction(
            NewActionModel(
                click_type = "app",
                action_code = "110",
                add_type = "2"
            )
        )
        
        Firebase.analytics.logEvent("recharge_show") {
            param("compilations-id", AppConfig.lastCompilationsId)
            param("episodic-drama-id", AppConfig.lastEpisodicDramaId)
        }
        
        // A balance event closes the sheet. A payment-success event re-runs the VIP check, which
        // may hide the VIP row.
        activity.registerDelegate(EventCenter.BALANCE_EVENT) { _, _ ->
            dismiss()
        }
        activity.registerDelegate(EventCenter.PAYMENT_SUCCESS_EVENT) { _, _ ->
            checkVipStatus()
        }
        
        // The header is inflated with no parent and given 7dp of top padding. The header fields
        // are bound here and read later by the async callbacks.
        headerView = View.inflate(activity, R.layout.fund_recharge_header, null)?.apply {
            setPadding(0, AppUtils.dp2px(7f), paddingRight, paddingBottom)
            vipRv = findViewById(R.id.rvVip)
            tvItemCoinCount = findViewById(R.id.tvItemCoinCount)
            tvItemBonusCount = findViewById(R.id.tvItemBonusCount)
            tvOriginPrice = findViewById(R.id.tvOriginPrice)
            priceTextView = findViewById(R.id.tvPrice)
            percentTextView = findViewById(R.id.tvFirstPercent)
            clFirst = findViewById(R.id.clFirst)
            setBackgroundColor(AppUtils.getColor(R.color.transparent))
        }
        
        binding.episodeText.text = AppUtils.getStringById(R.string.price) + entity?.discountPrice + " " + AppUtils.getStringById(R.string.home_coin_lock_k)
        
        binding.recordList.apply {
            // Packages are laid out three per row. Taps go to onPayClick with the caller's
            // callback.
            layoutManager = GridLayoutManager(activity, 3)
            rechargeAdapter = RechargeAdapter(this).apply {
                setOnRechargeListener { config -> onPayClick(config, callback) }
            }
        }
        
        memberAdapter = VipMemberAdapter(this, callback, activity, binding.recordList, false)
        vipRv?.adapter = memberAdapter
        vipRv?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        
        // The header and footer are attached before the adapter is set on recordList.
        rechargeAdapter?.addHeaderView(headerView)
        rechargeAdapter?.addFooterView(footerView)
        binding.recordList.adapter = rechargeAdapter
        
        // When the VIP row stops scrolling, only the first fully visible item animates; -1 means
        // no item is fully visible. saveFlag with 2000 limits how often this happens.
        vipRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null) {
                        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        if (firstCompletelyVisibleItemPosition != -1 && MiscUtils.saveFlag("animate_firstVisibleItemPosition", 2000L)) {
                            memberAdapter?.data?.forEachIndexed { index, member ->
                                member.showAnimate = firstCompletelyVisibleItemPosition == index
                            }
                            memberAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
        
        // Renewing or buying VIP closes the sheet with the matching result string.
        activity.registerDelegate(EventCenter.VIP_RENEW_EVENT) { _, _ ->
            callback.onResult("payment_success")
            dismiss()
        }
        activity.registerDelegate(EventCenter.BUY_VIP_EVENT) { _, _ ->
            callback.onResult("payment_vip_success")
            dismiss()
        }
        
        // Starts the request chain that ends in super.show().
        loadUnlockConfig()
    }

    /**
     * Guard steps run in order: the interval check, then the click-state bookkeeping, then login,
     * then the payclick throttle with 1800. The click type is recorded even when a later guard
     * returns. On success, pay() sends BALANCE_LOAD_EVENT, reports "payment_success" and
     * dismisses.
     */
    private fun onPayClick(config: RechargeBean.RechargeConfigEntity, callback: ResultCallback<String>) {
        if (!MiscUtils.isIntervalElapsed()) return
        
        // Same fen-to-yuan rule as the first-recharge card: 1000 gives 10, 1050 gives 10.5.
        val price: Number = if (config.moneyFen % 100 == 0) config.moneyFen / 100 else config.moneyFen.toDouble() / 100
        
        PublicInfo.clickState = "click_recharge"
        selectedRechargeConfig = config
        if (lowestMoneyFen == config.moneyFen) {
            PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_LOWEST
        } else {
            PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_NOT_LOWEST
        }
        
        val userManager = UserManager
        if (!userManager.isLoggedIn) return
        if (!MiscUtils.saveFlag("payclick", 1800L)) return
        
        AppInitializer.reportAction(
            NewActionModel(
                click_type = "app",
                action_code = "114",
                source_code = AppConfig.getCancellationUrl(),
                goods_id = config.goodsId,
                add_type = "2",
                compilationsId = AppConfig.appId.toString(),
                input = AppConfig.currentHost.toString()
            )
        )
        
        GoogleOrderManager.pay(
            userManager.memberInfo.packageId,
            config.id.toInt(),
            config.goodsId,
            price,
            config.moneyFen,
            false,
            config.moneyFen.toString(),
            templateId = config.templateId
        ) { success ->
            if (success) {
                EventCenter.getInstance().send(EventCenter.BALANCE_LOAD_EVENT)
                callback.onResult("payment_success")
                dismiss()
            }
        }
    }

    /**
     * Pays for the first-recharge card using the yuan amount computed when the card was bound.
     * Unlike onPayClick it has no login check, and it records the config id with RechargeRecorder
     * before paying.
     */
    private fun onFirstRechargeClick(config: RechargeBean.RechargeConfigEntity, moneyYuan: Number) {
        if (!MiscUtils.isIntervalElapsed()) return

        PublicInfo.clickState = "click_recharge"
        if (lowestMoneyFen == config.moneyFen) {
            PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_LOWEST
        } else {
            PublicInfo.rechargeClickType = RechargeBean.RechargeClickType.BOTTOM_NOT_LOWEST
        }
        if (!MiscUtils.saveFlag("payclick", 1800L)) return

        RechargeRecorder.recordRechargeId(config.id.toString())
        AppInitializer.reportAction(
            NewActionModel(
                click_type = "app",
                action_code = "114",
                source_code = AppConfig.getCancellationUrl(),
                goods_id = config.goodsId,
                add_type = "2",
                compilationsId = AppConfig.appId.toString(),
                input = AppConfig.currentHost.toString()
            )
        )

        GoogleOrderManager.pay(
            UserManager.memberInfo.packageId,
            config.id.toInt(),
            config.goodsId,
            moneyYuan,
            config.moneyFen,
            false,
            config.moneyFen.toString(),
            templateId = config.templateId
        ) { success ->
            if (success) {
                EventCenter.getInstance().send(EventCenter.BALANCE_LOAD_EVENT)
                callback.onResult("payment_success")
                dismiss()
            }
        }
    }

    /**
     * A failed ad changes nothing. A success increments today's count. Example with watchAdNum 2:
     * the first ad updates both titles to "(1/2)"; the second resets the count to 0, dismisses and
     * reports "payment_ad_watch_success".
     */
    private fun onAdWatched(success: Boolean) {
        if (success) {
            setWatchedAdCount(getWatchedAdCount() + 1)
            val watchedCount = getWatchedAdCount()
            val limit = unlockConfig!!.watchAdNum

            if (watchedCount >= limit) {
                setWatchedAdCount(0)
                this.dismiss()
                callback.onResult("payment_ad_watch_success")
            } else {
                // Both titles are rewritten so the progress is right whichever layout is visible.
                binding.adTitleBottomText.text = StringFormatter.format(
                    AppUtils.getStringById(R.string.unlock_ad),
                    unlockConfig!!.watchAdNum.toString(),
                    unlockConfig!!.unlockEpisodicDramaNum.toString()
                ) + "(${getWatchedAdCount()}/${unlockConfig!!.watchAdNum})"
                binding.adTitleText.text = StringFormatter.format(
                    AppUtils.getStringById(R.string.unlock_ad),
                    unlockConfig!!.watchAdNum.toString(),
                    unlockConfig!!.unlockEpisodicDramaNum.toString()
                ) + "(${getWatchedAdCount()}/${unlockConfig!!.watchAdNum})"
            }
        }
    }

    /**
     * Shows a toast when the reward video fails to load.
     */
    private fun onAdLoadError() {
        AppUtils.showToast(AppUtils.getStringById(R.string.ads_topon_loaded_error))
    }
}
