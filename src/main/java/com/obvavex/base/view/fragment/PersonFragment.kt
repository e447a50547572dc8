/*
 * Builds the personal-center page: the user header, the coin and bonus balance, a VIP card, red
 * dots, a login-bonus row, a cooperation banner and a redeem-code dialog. The page has two
 * layouts, chosen by UserManager.isIaaUser: IAA users get iaaVipCard and recordLayout, and other
 * users get the wallet, VIP background and earn entry. Lifecycle order matters: onCreateView
 * inflates binding, then onViewCreated runs bindClicks and then onReload. onReload calls
 * refreshUserInfo, which starts the balance, VIP and banner loads, and registered delegates repeat
 * these loads when events arrive. Async callbacks write the shared state (cached amounts, banner
 * list, animation flag), and the click handlers and banner callbacks later read it.
 */
package com.obvavex.base.view.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.api.ContentApi
import app.api.FeedbackApi
import app.binding.EnterRewardDialogBinding
import app.binding.PersonBinding
import app.common.AppUtils
import app.event.ClearBoxEvent
import app.glide.util.GlideUtil
import app.network.ResultObserver
import com.obvavex.base.R
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.dialog.BaseDialog
import com.obvavex.base.model.ExceptionBodyEntity
import com.obvavex.base.model.HomeCoopreationBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.DateUtil
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.util.StringFormatter
import com.obvavex.base.view.activity.FeedBackActivity
import com.obvavex.base.view.activity.GoogleLoginActivity
import com.obvavex.base.view.activity.InAppMessageActivity
import com.obvavex.base.view.activity.RechargeActivity
import com.obvavex.base.view.activity.RechargeRecordDetailsActivity
import com.obvavex.base.view.activity.RecordDetailsActivity
import com.obvavex.base.view.activity.RewardsActivityDetails
import com.obvavex.base.view.activity.SetActivity
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.bannerview.BaseBannerAdapter
import com.obvavex.base.event.EventCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.callback.ActionCallback
import org.greenrobot.eventbus.ThreadMode

class PersonFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView. Being lateinit, any earlier read (for example, from an event
     * callback) throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PersonBinding

    /**
     * Set from the last balance fetch and passed as strings to RecordDetailsActivity. The values
     * stay 0 until a fetch returns, and they always stay 0 for IAA users because loadUserBalance
     * returns early.
     */
    private var rechargeAmount = 0
    private var bonusAmount = 0
    /**
     * Null until the first banner response arrives. showCooperationBanner and the page callback
     * read it by index, so replacing it changes which bean each page reports.
     */
    var cooperationBeans: List<HomeCoopreationBean>? = null

    /**
     * IAA users skip the fetch entirely, so their balance texts and cached amounts stay as they
     * were.
     */
    private fun loadUserBalance() {
        if (UserManager.isIaaUser) {
            return
        }
        // The callback stores both amounts and then fills each resource template with the number
        // as text. For example, a rechargeAmount of 120 passes "120" into user_recharge_bi.
        UserManager.fetchBalance { entity ->
            rechargeAmount = entity.rechargeAmount
            bonusAmount = entity.bonusAmount
            binding.coinCountText.text = StringFormatter.format(getString(R.string.user_recharge_bi), "${entity.rechargeAmount}")
            binding.bonusCountText.text = StringFormatter.format(getString(R.string.user_recharge_bonus), "${entity.bonusAmount}")
        }
    }

    private fun refreshUserInfo() {
        // The ID is written before the nullableFlag check, so it updates even when the rest of the
        // refresh is skipped.
        binding.idText.text = "ID:" + UserManager.productUserId2
        // When the flag is true, the header, balance, VIP and banner reloads below all stay
        // untouched.
        if (PublicInfo.nullableFlag == true) {
            return
        }
        // Only Google or Facebook accounts show a nickname and avatar and hide the login button.
        // Any other account falls to the login-prompt branch.
        if (UserManager.isGoogleAccount || UserManager.isFacebookAccount) {
            binding.titleText.text = UserManager.userInfo.nickName
            binding.loginButton.visibility = View.GONE
            // An empty third-party avatar URL falls back to the local login_success_person image.
            if (UserManager.userInfo.thirdPlatformAvatar.isNotEmpty()) {
                AppUtils.loadVideoThumbnail(UserManager.userInfo.thirdPlatformAvatar, binding.avatarImage)
            } else {
                binding.avatarImage.setImageResource(R.mipmap.login_success_person)
            }
            if (UserManager.isGoogleAccount) {
                binding.loginLogo.visibility = View.VISIBLE
                binding.loginLogo.setImageResource(R.drawable.icon_google_header_logo)
            } else if (UserManager.isFacebookAccount) {
                binding.loginLogo.visibility = View.VISIBLE
                binding.loginLogo.setImageResource(R.drawable.icon_facebook_header_logo)
            } else {
                binding.loginLogo.visibility = View.GONE
            }
        } else {
            // Not signed in through a third party: show the register title, the login button and
            // the default avatar, and hide the platform logo.
            binding.loginLogo.visibility = View.GONE
            binding.titleText.text = AppUtils.getStringById(R.string.user_login_register_title)
            binding.loginButton.visibility = View.VISIBLE
            binding.avatarImage.setImageResource(R.mipmap.user_ic_default)
        }
        // 加载用户Bi数量
        loadUserBalance()
        // VIP信息更改监听
        observeVipChanges()
        // 加载合作banner
        loadCooperationBeans()
    }

    /**
     * Only the success path is handled. The list is replaced with the response body, and the
     * banner is rebuilt from it, or hidden if the body is null or empty.
     */
    private fun loadCooperationBeans() {
        ContentApi.getCooperationRecommend(object : ResultObserver<PageResult<HomeCoopreationBean>>() {
            override fun handleResult(loginBeanSimpleResult: PageResult<HomeCoopreationBean>) {
                cooperationBeans = loginBeanSimpleResult.body

                showCooperationBanner()
            }
        })
    }

    // VIP信息监听
    private fun observeVipChanges() {
        // refreshVipState reads UserManager.memberInfo, so it runs inside the callback, after the
        // member list has been fetched.
        UserManager.fetchMemberList { refreshVipState() }
    }

    /**
     * The row is shown only for a non-IAA device account with a non-zero tempCount, so a negative
     * count also shows it. The text is set even when the row is hidden.
     */
    private fun refreshLoginBonus() {
        val isIaa = UserManager.isIaaUser
        if (isIaa) {
            binding.loginBonusLayout.visibility = View.GONE
            return
        }
        val publicInfo = PublicInfo
        val showBonus =  publicInfo.tempCount != 0 && UserManager.isDeviceAccount
        binding.loginBonusLayout.visibility = if (showBonus) View.VISIBLE else View.GONE
        binding.loginBonusNumberText.text = StringFormatter.format(getString(R.string.rewards_login_task_award), publicInfo.tempCount)
    }

    /**
     * 活动通知小红点
     */
    private fun updateRedPoints() {
        // A positive pendingIndex shows the activity dot, and a positive tempLevel shows the inbox
        // dot. Zero or negative values hide each one.
        val publicInfo = PublicInfo
        if (publicInfo.pendingIndex > 0) {
            binding.redPointView.visibility = View.VISIBLE
        } else {
            binding.redPointView.visibility = View.GONE
        }
        if (publicInfo.tempLevel > 0) {
            binding.inboxRedPointView.visibility = View.VISIBLE
        } else {
            binding.inboxRedPointView.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindClicks() {
        // Login and logout only refetch the member list here, with an empty callback. The VIP
        // views are redrawn later, by observeVipChanges on resume or on the VIP event.
        registerDelegate(EventCenter.LOGOUT) { from, event ->
            UserManager.fetchMemberList { _ -> }
        }
        registerDelegate(EventCenter.LOGIN) { from, event ->
            UserManager.fetchMemberList { _ -> }
        }
        getBaseActivity()?.setTranslucentStatusBar(binding.emptyView, true)
        // Each tracked entry reports a NewActionModel with its own app_function_click value before
        // it navigates.
        binding.likeRecordText.setOnClickListener {
            val model = NewActionModel()
            model.source = "app"
            model.app_function_click = "3"
            AppInitializer.reportAction(model)
            // getBaseActivity()!! throws if the fragment is not attached to a base activity.
            ExternalNavigator.openMyLike(getBaseActivity()!!)
        }
        binding.inboxLayout.setOnClickListener {
            InAppMessageActivity.start(requireContext())
        }
        binding.recordClickView.setOnClickListener {
            // Passes the cached amounts, which may still be 0 if no balance fetch has finished.
            RecordDetailsActivity.start(requireContext(), rechargeAmount.toString(), bonusAmount.toString())
        }
        binding.recordLayout.setOnClickListener {
            RechargeRecordDetailsActivity.start(requireActivity())
        }
        binding.setText.setOnClickListener {
            SetActivity.start(getBaseActivity()!!)
        }
        binding.earnLayout.setOnClickListener {
            RewardsActivityDetails.start(requireContext())
        }
        // The avatar, the title and the login button all open GoogleLoginActivity only for
        // accounts that are not Google or Facebook. Of the three, only the button also reports a
        // click.
        binding.avatarImage.setOnClickListener {
            if (UserManager.isGoogleAccount || UserManager.isFacebookAccount) {
                return@setOnClickListener
            }
            GoogleLoginActivity.start(requireContext())
        }
        binding.titleText.setOnClickListener {
            if (UserManager.isGoogleAccount || UserManager.isFacebookAccount) {
                return@setOnClickListener
            }
            GoogleLoginActivity.start(requireContext())
        }
        binding.loginButton.setOnClickListener {
            if (UserManager.isGoogleAccount || UserManager.isFacebookAccount) {
                return@setOnClickListener
            }
            val newActionModel = NewActionModel()
            newActionModel.source = "app"
            newActionModel.app_function_click = "1"
            AppInitializer.reportAction(newActionModel)
            GoogleLoginActivity.start(requireContext())
        }
        binding.feedbackLayout.setOnClickListener {
            val newActionModel = NewActionModel()
            newActionModel.source = "app"
            newActionModel.app_function_click = "4"
            AppInitializer.reportAction(newActionModel)
            FeedBackActivity.start(requireContext())
        }
        // The wallet and the IAA VIP card act the same. Both do nothing when logged out, and both
        // launch recharge and then report member_entrance_click with vip_entrance "4".
        binding.walletLayout.setOnClickListener {
            if (!UserManager.isLoggedIn) {
                return@setOnClickListener
            }
            RechargeActivity.launch(requireContext())
            val newActionModel = NewActionModel()
            newActionModel.action = "member_entrance_click"
            newActionModel.vip_entrance = "4"
            AppInitializer.reportAction(newActionModel)
        }
        binding.iaaVipCard.setOnClickListener {
            if (!UserManager.isLoggedIn) {
                return@setOnClickListener
            }
            RechargeActivity.launch(requireContext())
            val newActionModel = NewActionModel()
            newActionModel.action = "member_entrance_click"
            newActionModel.vip_entrance = "4"
            AppInitializer.reportAction(newActionModel)
        }
        binding.enterRewardLayout.setOnClickListener {
            // The dialog gets this fragment so that a successful redeem can reload the balance
            // through loadUserBalance.
            RedeemCodeDialog(this, getActivity()).showSafely()
        }
        // Draws the dots from the current PublicInfo right away. Later RED_POINT events refetch
        // the dots first and then redraw.
        updateRedPoints()
        registerDelegate(EventCenter.RED_POINT) { from, event ->
            UserManager.fetchRedPoints { _ -> updateRedPoints() }
        }
        refreshLoginBonus()
        registerDelegate(EventCenter.LOGIN_BONUS) { from, event -> refreshLoginBonus() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, not the view's lifetime, and paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PersonBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sticky, so the last posted ClearBoxEvent is delivered on registration as well as on later
     * posts. The handler runs on the main thread, refetches the red points and redraws the dots.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClearBoxEvent) {
        UserManager.fetchRedPoints {
            _ -> updateRedPoints() // 观察者函数
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears FLAG_SECURE on the host window, so this page's content is not shielded from
        // screenshots while it is shown.
        getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        val model = !UserManager.isIaaUser
        // Each resume switches the sections by IAA status. earnLayout, vipBgLayout and
        // walletLayout show only for non-IAA users, and iaaVipCard and recordLayout show only for
        // IAA users. refreshVipState may then hide vipBgLayout again.
        binding.earnLayout.visibility = if (model) View.VISIBLE else View.GONE
        binding.vipBgLayout.visibility = if (UserManager.isIaaUser) View.GONE else View.VISIBLE
        binding.iaaVipCard.visibility = if (UserManager.isIaaUser) View.VISIBLE else View.GONE
        binding.recordLayout.visibility = if (UserManager.isIaaUser) View.VISIBLE else View.GONE
        binding.walletLayout.visibility = if (UserManager.isIaaUser) View.GONE else View.VISIBLE
        // Both fetches run on every resume, so VIP state and red dots stay current after returning
        // from other screens.
        observeVipChanges()
        UserManager.fetchRedPoints { updateRedPoints() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindClicks must run before onReload so the listeners and delegates exist before the
        // first data load.
        bindClicks()
        onReload()
    }

    fun showCooperationBanner() {
        // A null or empty list hides the whole container and leaves the banner unconfigured.
        if (cooperationBeans == null || cooperationBeans?.isEmpty() == true) {
            binding.bannerContainer.visibility = View.GONE
            return
        }
        binding.bannerContainer.visibility = View.VISIBLE
        // Each call builds a new adapter and feeds it the current list. Pages auto-play every 5000
        // ms with 4 dp indicator sliders placed 12 dp apart.
        val bannerAdapter = BannerAdapter()
        val banner = binding.banner
        banner.setPageStyle(0)
        banner.setAutoPlay(true)
        banner.setInterval(5000)
        banner.setIndicatorSliderColor(Color.parseColor("#59FFFFFF"), Color.WHITE)
        banner.setIndicatorSliderWidth(AppUtils.dp2px(4f), AppUtils.dp2px(4f))
        banner.setIndicatorSliderGap(AppUtils.dp2px(12f))
        banner.setIndicatorStyle(4)
        banner.setIndicatorHeight(AppUtils.dp2px(4f))
        // The indicator visibility follows the banner view's own current visibility.
        banner.setIndicatorVisibility(banner.visibility)
        banner.setIndicatorMargin(0, 0, AppUtils.dp2px(12f), AppUtils.dp2px(8f))
        banner.setOffScreenPageLimit(1)
        banner.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(i: Int) {
                    // getOrNull returns null for an index outside the current list, so no exposure
                    // is reported for that page.
                    val cooperationBean = cooperationBeans?.getOrNull(i)
                    if (cooperationBean != null) {
                        val actionModel = NewActionModel()
                        actionModel.action = "personal_center_location_show"
                        actionModel.compilation_id = cooperationBean.compilationsId
                        actionModel.advertisement_id = cooperationBean.id.toString()
                        AppInitializer.reportAction(actionModel)
                    }
                    super.onPageSelected(i)
                }
            })
        banner.setAdapter(bannerAdapter)
        banner.create(cooperationBeans)
    }

    /**
     * Blocks postIaaAnimation from starting a second sweep. It is set when a sweep starts and
     * cleared at the end of each sweep.
     */
    private var iaaAnimPlayed = false

    fun setIaaAnimPlayed(value: Boolean) {
        iaaAnimPlayed = value
    }

    /**
     * Slides animImage from -280 px to the card's width over 1000 ms with acceleration. The first
     * sweep starts 1 s after the call. Each end re-posts the action while the counter is below 2;
     * otherwise the image is hidden. Trace: start (count 1), end, 1 < 2 re-post; start (count 2),
     * end, 2 < 2 false, hide. That gives two sweeps. The flag is cleared after each end, including
     * between the two sweeps.
     */
    private fun startTranslationAnimation(animImage: View, VipView: View) {
        // The card width is read once, when the animator is built, so a later resize does not
        // change the end point.
        val widthCombinator =  ObjectAnimator.ofFloat(animImage, "translationX",
                -280f, // 起始位置（隐藏在左侧）
                VipView.width.toFloat() // 结束位置（隐藏在右侧）
            )
        widthCombinator.setDuration(1000); // 动画持续时间
        widthCombinator.setInterpolator(AccelerateInterpolator()); // 动画插值器
        widthCombinator.repeatCount = 0 // 不重复
        val handler = Handler(Looper.getMainLooper())
        // A single-element array holds the count shared by the posted action and the end listener.
        val executeCount = intArrayOf(0)
        val action = ActionCallback<Int> {
            widthCombinator.start()
            executeCount[0]++
        }
        handler.postDelayed({ action.invoke() }, 1000)
        widthCombinator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The image becomes visible when each sweep starts and is hidden only after the
                // last one.
                animImage.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (executeCount[0] < 2) {
                    handler.postDelayed({ action.invoke() }, 1000)
                } else {
                    animImage.visibility = View.GONE
                }
                setIaaAnimPlayed(false)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    fun postIaaAnimation() {
        if (iaaAnimPlayed) {
            return
        }
        // Posting to the card runs the check after pending layout, so its width is measured. The
        // animation starts only if the card is visible at that point.
        binding.iaaVipCard.post{
            if (binding.iaaVipCard.visibility == View.VISIBLE) {
                iaaAnimPlayed = true
                startTranslationAnimation(binding.iaaAnimImage, binding.iaaVipCard)
            }
        }
    }

    /**
     * For IAA users, the card shows the expiry date for VIPs or a tip otherwise, and the icon's
     * selected state mirrors VIP status. For other users, the wallet shows, and the VIP background
     * shows only for VIPs, with their expiry date.
     */
    private fun refreshVipState() {
        val isVip =  UserManager.memberInfo.isVIP
        val isIaa = UserManager.isIaaUser
        if (isIaa) {
            binding.vipBgLayout.visibility = View.GONE
            binding.walletLayout.visibility = View.GONE
            binding.iaaVipCard.visibility = View.VISIBLE
            if (isVip) {
                binding.iaaExpiredText.text = StringFormatter.format(AppUtils.getStringById(R.string.person_vip_expired_time3), DateUtil.formatDate(UserManager.memberInfo.expirationTime))
            } else {
                binding.iaaExpiredText.text = AppUtils.getStringById(R.string.iaa_none_vip_tip)
            }
            binding.iaaVipIcon.isSelected = isVip
        } else {
            binding.iaaVipCard.visibility = View.GONE
            binding.walletLayout.visibility = View.VISIBLE
            if (isVip) {
                binding.vipBgLayout.visibility = View.VISIBLE
                binding.expiredTimeText.text = AppUtils.getStringById(R.string.limited_time_tip) + ": " + DateUtil.formatDate(UserManager.memberInfo.expirationTime)
            } else {
                binding.vipBgLayout.visibility = View.GONE
            }
        }
        // Runs in both branches, but the non-IAA branch has just hidden the card, so the
        // visibility check in postIaaAnimation stops any sweep there.
        postIaaAnimation()
    }

    override fun onReload() {
        super.onReload()
        // Billing reconnects only after the recharge config callback fires.
        GoogleOrderManager.getRechargeConfig() {
            GoogleOrderManager.reconnectBilling()
        }
        refreshUserInfo()
        getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Balance, user and VIP events re-run the matching loads for as long as the delegates stay
        // registered.
        registerDelegate(EventCenter.BALANCE) { from, event -> loadUserBalance() }
        registerDelegate(EventCenter.USER) { from, event -> refreshUserInfo() }
        registerDelegate(EventCenter.VIP) { from, event -> observeVipChanges() }
    }

    /**
     * Each page inflates item_mine_banner and shows the bean's image, with a placeholder while
     * loading and on error. A tap opens the bean's deep link and reports a click carrying the same
     * compilation and advertisement ids as the exposure report.
     */
    class BannerAdapter: BaseBannerAdapter<HomeCoopreationBean>() {
        // 返回item的layout
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_mine_banner
        }

        override fun bindData(holder: BaseViewHolder<HomeCoopreationBean>?, bean: HomeCoopreationBean?, position: Int, pageSize: Int) {
            // 根据 position 和 data 更新 holder 中的视图
            val imgCover = holder?.findViewById<ImageView>(R.id.mine_banner_cover)
            if (imgCover != null) {
                GlideUtil.with(AppUtils.getApp())
                    .load(bean?.imageUrl)
                    .placeholder(R.mipmap.img_mine_banner_placeholder)
                    .error(R.mipmap.img_mine_banner_placeholder)
                    .into(imgCover)
            }

            if (holder?.itemView != null) {
                // Stores the adapter position on the item view as its tag.
                holder.itemView.tag = position
            }
            holder?.itemView?.setOnClickListener {
                // A null bean leaves the click with nothing to open and nothing to report.
                if (bean != null) {
                    // 跳转
                    DeepLinkRouter.jumpDeepLink(Uri.parse(bean.jumpUrl))
                    // 添加后台入口点击上报
                    val actionModel = NewActionModel()
                    actionModel.action = "personal_center_location_click"
                    actionModel.compilation_id = bean.compilationsId
                    actionModel.advertisement_id = bean.id.toString()
                    AppInitializer.reportAction(actionModel)
                }
            }
        }
    }

    /**
     * Lets the user enter a redeem code. It keeps the fragment so that the result callback can
     * refresh the balance.
     */
    class RedeemCodeDialog(
        private val fragment: PersonFragment,
        activity: FragmentActivity?
    ) : BaseDialog(activity) {
        /**
         * Set in loadContentView. RedeemCallback reads it to show errors, so it must be inflated
         * before any request finishes.
         */
        private lateinit var binding: EnterRewardDialogBinding

        override fun loadContentView(context: Context): View {
            binding = EnterRewardDialogBinding.inflate(LayoutInflater.from(context))
            return binding.root
        }

        override fun initView(view: View) {
            binding.etInput.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Any edit hides the error tip and resets the input background. The OK button gets
                // the selected style only for non-blank text, so "  " keeps the normal style.
                override fun afterTextChanged(s: Editable?) {
                    // 文本改变后处理
                    binding.tvErrorTip.visibility = View.INVISIBLE
                    binding.tvOK.background = AppUtils.getDrawable(if (binding.etInput.text.toString().isBlank()) R.drawable.user_button_normal else R.drawable.user_button_select)
                    binding.etInput.background = AppUtils.getDrawable(R.drawable.user_input_normal)
                }
            })
            binding.tvOK.setOnClickListener {
                // 点击ok
                if (binding.etInput.text.toString().isBlank()) {
                    return@setOnClickListener
                }
                FeedbackApi.redeemCode(binding.etInput.text.toString(), RedeemCallback(this@RedeemCodeDialog, fragment))
            }
            binding.ivClose.setOnClickListener {
                // 点击关闭
                dismissDialog()
            }
        }

        /**
         * A successful result dismisses the dialog, shows a toast and reloads the balance. A
         * result that is not a success leaves the dialog as it is.
         */
        class RedeemCallback(private val dialog: RedeemCodeDialog, private val fragment: PersonFragment): ResultObserver<SimpleResult<ExceptionBodyEntity>>() {
            override fun handleResult(result: SimpleResult<ExceptionBodyEntity>) {
                if (result.isSuccess()) {
                    dialog.dismissDialog()
                    AppUtils.showNonEmptyToast(AppUtils.getStringById(R.string.reward_code_success))
                    fragment.loadUserBalance()
                }
            }

            override fun onFailure(code: String, t: Throwable) {
                // Known codes show an inline message under the input, and the dialog stays open.
                // "redeem-code-2" and "redeem-code-4" share the reward_code_no_last text.
                when (code) {
                    "redeem-code-3" -> {
                        dialog.binding.tvErrorTip.visibility = View.VISIBLE
                        dialog.binding.tvErrorTip.text = AppUtils.getStringById(R.string.reward_code_has_get)
                    }
                    "redeem-code-6" -> {
                        dialog.binding.tvErrorTip.visibility = View.VISIBLE
                        dialog.binding.tvErrorTip.text = AppUtils.getStringById(R.string.reward_code_no_exit)
                    }
                    "redeem-code-2",
                    "redeem-code-4" -> {
                        dialog.binding.tvErrorTip.visibility = View.VISIBLE
                        dialog.binding.tvErrorTip.text = AppUtils.getStringById(R.string.reward_code_no_last)
                    }
                    else -> {
                        // Any other code shows the throwable's message as a toast instead of the
                        // inline tip.
                        AppUtils.showNonEmptyToast(t.message)
                    }
                }
            }
        }

        /**
         * Returning false keeps the dialog open on outside taps, so it closes only through the
         * close button or a successful redeem.
         */
        override fun isCanceledOnTouchOutside(): Boolean {
            return false
        }
    }
}
