/*
 * A developer tools screen that lists test actions in a RecyclerView: environment switching, an
 * in-app browser, an ad debugger, banner, native and interstitial ads, rating, subscribe and renew
 * dialogs, and a preset social reward message. onCreate builds the item list and starts a
 * payment-popup query. That query's result supplies the member product that the subscribe action
 * needs, and until it arrives subscribing only shows a wait toast. The list is handed to the
 * adapter in onResume, and banner resources are released in finish.
 */
package com.obvavex.base.view.activity

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.ads.AdManager
import app.ads.BannerAdManager
import app.ads.InterstitialManager
import app.ads.NativeAdLoader2
import app.api.AppApi
import app.binding.DevActivityBinding
import app.common.AppUtils
import app.network.ResultObserver
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.AppScoringDialog
import com.obvavex.base.dialog.SubscribeDialog
import com.obvavex.base.dialog.VipRemindDialog
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.MessageDataContentBean
import com.obvavex.base.model.PaymentPopBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.view.adapter.DevFunAdapter
import com.torvolia.debug.api.TUDebuggerUITest
import com.obvavex.base.event.EventCenter

class DevActivity: BaseActivity() {

    /**
     * Lazy, so the adapter is first created when onCreate attaches it to the list.
     */
    private val adapter by lazy { createAdapter() }

    private lateinit var binding: DevActivityBinding

    /**
     * Filled once from onCreate and resubmitted on every resume; buildFunctionItems only appends,
     * so calling it again would duplicate every entry.
     */
    private var items: MutableList<FuncDataBean> = mutableListOf()
    /**
     * Stays null until loadPaymentPop's callback runs, and is set to null again if the fetched
     * product list is null or empty.
     */
    private var selectedMember: MemberListBean? = null // 当前订阅的会员信息

    /**
     * Row model: normal rows use clickListener, toggle rows use checked and checkChangeListener.
     * Every row built in this screen uses normal mode.
     */
    data class FuncDataBean(
        val title: String,
        // 是否是开关模式
        val isToggleMode: Boolean,
        // 普通模式的点击事件
        val clickListener: View.OnClickListener? = null,

        // 开关模式的状态（默认关闭）
        val checked: Boolean? = false,
        // 开关模式的状态变化监听
        val checkChangeListener: CompoundButton.OnCheckedChangeListener? = null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DevActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.vEmpty, true)
        setNavigationBarColorRes(R.color.black)
        binding.tvTitle.setTitle("开发者工具-v2.11.0")
        /**
         * The adapter is attached before the items exist; the items themselves are submitted in
         * onResume.
         */
        binding.rcList.adapter = adapter
        buildFunctionItems()
        loadPaymentPop()
    }

    override fun onResume() {
        super.onResume()
        // The same mutable list instance is passed on every resume.
        adapter.submitList(items)
    }

    private fun createAdapter() = DevFunAdapter()

    // 查询订阅弹窗配置及对应商品
    fun loadPaymentPop(){
        AppApi.getPaymentPop(object :
            ResultObserver<SimpleResult<PaymentPopBean>>(){
            override fun handleResult(data: SimpleResult<PaymentPopBean>) {
                // A null body stops the chain here, so no products are fetched and subscribing
                // keeps showing the wait toast.
                val deBean = data.body
                deBean?.let {
                    // Products are fetched for the popup's templateId, and only the first one is
                    // kept. The success toast appears even when the list is empty and no member
                    // was selected.
                    GoogleOrderManager.fetchMemberList(
                        callback = {
                            setSelectedMember(it?.firstOrNull())
                            ToastUtils.showShort("商品查询成功")
                        },
                        it.templateId
                    )
                }
            }
        })
    }

    // 构建功能项列表
    fun buildFunctionItems() {
        // 普通模式项：切换环境
        items.add(FuncDataBean(
            title = "切换环境",
            isToggleMode = false,
            clickListener = ::onEnvSwitchClick
        ))

        // The order of these add calls is the order of the submitted rows.
        items.add(FuncDataBean(
            title = "App内浏览器",
            isToggleMode = false,
            clickListener = ::onBrowserClick
        ))

        // 普通模式项：TopOn调试
        items.add(FuncDataBean(
            title = "TopOn测试工具",
            isToggleMode = false,
            clickListener = ::onTopOnDebugClick
        ))

        items.add(FuncDataBean(
            title = "底部广告",
            isToggleMode = false,
            clickListener = ::onBottomAdClick
        ))

        items.add(FuncDataBean(
            title = "插屏广告",
            isToggleMode = false,
            clickListener = ::onInterstitialAdClick
        ))

        items.add(FuncDataBean(
            title = "好评弹窗",
            isToggleMode = false,
            clickListener = ::onRateDialogClick
        ))

        // 普通模式项：订阅弹窗
        items.add(FuncDataBean(
            title = "订阅弹窗",
            isToggleMode = false,
            clickListener = ::onSubscribeClick
        ))

        // 普通模式项：会员提醒弹窗
        items.add(FuncDataBean(
            title = "会员提醒弹窗",
            isToggleMode = false,
            clickListener = ::onMemberRemindClick
        ))

        // 普通模式项：社媒批次奖励-会员
        items.add(FuncDataBean(
            title = "社媒批次奖励-会员",
            isToggleMode = false,
            clickListener = ::onSocialRewardClick
        ))
    }

    /**
     * 订阅按钮点击
     */
    private fun onSubscribeClick(view: View) {
        // Subscribing needs a loaded product; without one the elvis branch below shows a wait
        // toast.
        selectedMember?.let {
            SubscribeDialog(this).bindSubscription(
                it
            ) { isSuccess ->
                if (isSuccess == true){
                    // selectedMember is read again inside the dialog callback, so the value
                    // current at confirmation is the one paid for.
                    selectedMember?.let {
                        // moneyFen is split into whole units. For example, 1200 gives the Int 12
                        // and 1299 gives the Double 12.99, so whole amounts carry no decimal part.
                        var amount: Number =
                            if (it.moneyFen % 100 == 0) it.moneyFen / 100 else it.moneyFen / 100.0
                        // The price is passed three ways: as the derived amount, as the raw
                        // moneyFen, and as moneyFen in text form. The package id comes from the
                        // current member info.
                        GoogleOrderManager.pay(
                            UserManager.memberInfo.packageId,
                            it.id.toInt(),
                            it.goodsId,
                            amount,
                            it.moneyFen,
                            true,
                            it.moneyFen.toString(),
                            it.promotionalOffersId,
                            it.basePlanId,
                            it.productId,
                            it.promotionalOffersConfigId,
                            it.templateId
                        ) { purchaseComplete ->
                            if (purchaseComplete==true){
                                //购买完成
                                EventCenter.getInstance().post(EventCenter.PURCHASE_SUCCESS)//通知全局，支付成功
                                // This runs only after the global purchase-success event has been
                                // posted.
                                AppUtils.showNonEmptyToast(
                                    AppUtils.getStringById(R.string.recharge_dialog_successful)
                                )
                            }
                        }
                    }
                }
            }
        }?: run{
            // Shown when no product has been selected yet.
            ToastUtils.showShort("请等待商品查询成功后使用")
        }

    }

    fun setSelectedMember(selectedMember: MemberListBean?) {
        this.selectedMember = selectedMember
    }

    //切换环境点击
    private fun onEnvSwitchClick(view: View) {
        // Passes null to the host switcher.
        UserManager.openHostSwitcher(null)
    }

    /**
     * app内浏览器点击
     */
    private fun onBrowserClick(view: View) {
        openBrowser()
    }
    /**
     * Opens a fixed page in a custom tab, using this activity as the context.
     */
    fun openBrowser(){
        DeepLinkRouter.openCustomTab("https://www.baidu.com", this)
    }

    /**
     * TopOn调试按钮点击
     */
    private fun onTopOnDebugClick(view: View) {
        // Shows the ad SDK's debugger UI; nothing else happens on this screen.
        TUDebuggerUITest.showDebuggerUI(activityContext)
    }

    /**
     * 社媒批次奖励-会员
     */
    private fun onSocialRewardClick(view: View) {
        // Only stores a fixed MessageDataContentBean in PublicInfo; no UI is shown here.
        PublicInfo.messageDataContent = MessageDataContentBean(null,2,"vip",2,2,"2132")
    }
    
    /**
     * 会员提醒弹窗
     */
    private fun onMemberRemindClick(view: View) {
        // The renew callback is empty, so closing the dialog has no effect here.
        VipRemindDialog(this).showRenewDialog {
        }
    }

    /**
     * 底部广告点击
     */
    private fun onBottomAdClick(view: View) {
        showBottomAd()
    }

    /**
     * 插屏广告点击
     */
    private fun onInterstitialAdClick(view: View) {
        showInterstitialAd()
    }

    /**
     * 好评弹窗点击
     */
    private fun onRateDialogClick(view: View) {
        // The chosen rating index reaches onRatingSelected, which just toasts it.
        AppScoringDialog(this) { index ->
            onRatingSelected(index)
        }.showSafely()
    }

    private fun onRatingSelected(index: Int) {
        ToastUtils.showShort(index.toString())
    }

    private fun showBottomAd(){

        // The container is made visible before any ad is known, so it shows even when no banner is
        // active.
        binding.flTopOnBottom.visibility = View.VISIBLE
        // A null active banner does nothing. Banner unit ids take the banner path and the
        // video-info id takes the native path; any other id is ignored.
        AdManager.getActiveBannerAd()?.let { ad->
            if (ad.adUnitIdentifier  == "RadReel_Lite_Android_Banner"){
                BannerAdManager.createBanner(ad) { view->
                    if(view != null){
                        // Old views are cleared first so that repeated taps replace the ad instead
                        // of stacking copies.
                        binding.flInfoAd.removeAllViews()
                        binding.flInfoAd.addView(view)
                    }
                }
            }else if (ad.adUnitIdentifier == "RadReel_Lite_Android_video_info"){
                // The native path also shows the close button, hides the draw-bottom layout and
                // reveals flInfoAd before inserting the view.
                NativeAdLoader2.loadAd(AdManager.infoAdPlayVideo){ view->
                    if(view != null){
                        binding.ivFeedStreamBottomClose.visibility = View.VISIBLE
                        binding.topOnDrawBottom.root.visibility = View.GONE
                        binding.flInfoAd.visibility = View.VISIBLE
                        binding.flInfoAd.removeAllViews()
                        binding.flInfoAd.addView(view)
                    }
                }
            }

        }
    }

    private fun showInterstitialAd(){
        // isNeedLoad is true, so the manager is asked to load the ad if it is not ready. Every
        // status is toasted.
        InterstitialManager.showAd(
            adEntity = AdManager.intsPlay,
            isNeedLoad = true,
            callBack = { status->
                ToastUtils.showShort(status.toString())
                if (status == "close"){
                    //插屏广告关闭
                    showInterstitialAd()
                }
            },
            callBackLoadSuccess = { status->
                ToastUtils.showShort(status.toString())
            }
        )
    }

    override fun finish() {
        // 释放横幅广告
        BannerAdManager.destroy()
        super.finish()
    }

}
