/*
 * Hosts the app's four main tabs and coordinates the tab switches, start-up dialogs, floating
 * panels and edit bar around them. selectTab is the hub: it records the tab, refreshes the
 * floating view, reports a page action, swaps the fragment through switchFragment, and posts the
 * retention-float placement once layout has sizes. onCreate must inflate the binding and build
 * mainPresenter before initContent, because selectTab touches both. The update request, the
 * notification check and fetchRecommend each feed DialogQueue. EventBus subscriptions, registered
 * in onCreate and removed in onDestroy, drive the delete bar, the red point and the deep-link or
 * clipboard handling.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.NotificationUtils
import com.obvavex.base.R
import com.obvavex.base.app.AppProxy
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseFragment
import com.obvavex.base.dialog.AppUpdateDialog
import com.obvavex.base.dialog.DialogQueue
import com.obvavex.base.dialog.HomeDialog
import com.obvavex.base.dialog.HomeFloatingManager
import com.obvavex.base.dialog.NotificationPermissionDialog
import com.obvavex.base.dialog.RecommendActDialog
import com.obvavex.base.dialog.RecommendDramaDialog
import com.obvavex.base.event.EditCountEvent
import com.obvavex.base.event.EditDeleteEvent
import com.obvavex.base.event.EditEvent
import com.obvavex.base.event.EditResetEvent
import com.obvavex.base.event.LoginSuccessEvent
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.ButtonNameEnum
import com.obvavex.base.model.MainDialogShowAndHide
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.RecommendBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UpdateBean
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.RetentionFloatManager
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StateFlags
import com.obvavex.base.view.fragment.FindFragment
import com.obvavex.base.view.fragment.FollowAndHistoryFragment
import com.obvavex.base.view.fragment.HomeFragment
import com.obvavex.base.view.fragment.PersonFragment
import app.ads.AdManager
import app.api.AppApi
import app.binding.MainActivityBinding
import app.common.AppUtils
import app.event.ClearBoxEvent
import app.event.ClipboardCheckEvent
import app.event.PlaceholderEvent
import app.event.GoogleReferrerEvent
import app.event.ProfileUpdatedEvent
import app.event.RetainConfigEvent
import app.network.ResultObserver
import app.playdetail.DeepLinkLauncher
import com.obvavex.base.event.EventCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    lateinit var binding: MainActivityBinding
    /**
     * Index into fragmentClasses, 0..3; selectTab also copies it into AppConfig.policyVersion,
     * which the close-button handler in onCreate reads back.
     */
    private var currentTab = 0
    /**
     * Array order defines the tab indices: 0 Home, 1 Find, 2 FollowAndHistory, 3 Person. Each
     * class name doubles as the fragment tag and as the saved-state key.
     */
    private val fragmentClasses = arrayOf<Class<out BaseFragment>>(
        HomeFragment::class.java, FindFragment::class.java, FollowAndHistoryFragment::class.java,
        PersonFragment::class.java
    )
    /**
     * The fragment now shown; switchFragment hides it when a different tab is picked.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Becomes true after any recommend response, success or failure; from then on each onResume
     * calls fetchRecommend(false), which is gated by the ten-minute check.
     */
    private var pendingRecommendCheck = false
    private lateinit var mainPresenter: DeepLinkLauncher
    /**
     * Passed to RetentionFloatManager.show; tabs 0..3 map to "1".."4".
     */
    private var currentPageCode = "1"

    @SuppressLint("ResourceAsColor")
    private fun updateTabSelection() {
        // Icon-to-index mapping is not in layout order: the watch icon is tab 0 and the home icon
        // is tab 1.
        binding.homeTabIcon.isSelected = currentTab == 1
        binding.mineTabIcon.isSelected = currentTab == 3
        binding.listTabIcon.isSelected = currentTab == 2
        binding.watchTabIcon.isSelected = currentTab == 0
        setNavigationBarColorRes(R.color.black)
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private fun initContent(defaultIndex: Int, box: SplashActivity.Box?) {
        var tabIndex = defaultIndex
        setTranslucentStatusBar(binding.emptyView, true)
        skipPageName = true
        binding.watchTabIcon.setOnClickListener { selectTab(0, true) }
        binding.homeTabIcon.setOnClickListener { selectTab(1, true) }
        binding.mineFrame.setOnClickListener { selectTab(3, true) }
        binding.listTabIcon.setOnClickListener { selectTab(2, true) }
        // A box's target tab overrides the restored index; otherwise a zero or negative default
        // becomes tab 0. Example: box null and a restored visible Person fragment gives
        // defaultIndex 3, so the app starts on tab 3.
        if (box != null && box.to < 5 && box.to >= 0) {
            tabIndex = box.to
        } else if (defaultIndex <= 0) {
            tabIndex = 0
        }
        currentTab = tabIndex
        // Called without isUser, so start-up never triggers the interstitial ad check.
        selectTab(tabIndex)
        // Runs after the initial tab is set, so a box without a URL can still move to its own tab
        // 500 ms later.
        if (box != null) handleBox(box)
        // Dialog slots: 0 recommendations, 1 notification permission, 2-3 app update
        DialogQueue.count++
        if (!NotificationUtils.areNotificationsEnabled() && !PublicInfo.messagePushNoMore) {
            // Same pattern as the update and recommend callbacks: bump DialogQueue.count, maybe
            // fill a slot, then call cleanAndShow. This slot is used only when notifications are
            // off and messagePushNoMore is false.
            DialogQueue.putAt(1, NotificationPermissionDialog(this@MainActivity))
        }
        DialogQueue.cleanAndShow()
    }

    private fun switchFragment(cls: Class<out BaseFragment>) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Fragments are found by class-name tag, so each tab has at most one instance in the
        // manager.
        var baseFragment = supportFragmentManager.findFragmentByTag(cls.name) as? BaseFragment
        if (baseFragment == null) {
            // Needs a public no-argument constructor on every tab fragment class.
            baseFragment = cls.newInstance()
            fragmentTransaction.add(R.id.flMainContainer, baseFragment, cls.name)
        } else if (!baseFragment.isVisibleAndActive()) {
            fragmentTransaction.show(baseFragment)
            baseFragment.onReload()
        }
        if (currentFragment != null && currentFragment != baseFragment) {
            // The outgoing fragment gets onFirstLoad before it is hidden, the same hook onPause
            // calls.
            currentFragment!!.onFirstLoad()
            fragmentTransaction.hide(currentFragment!!)
        }
        // commitAllowingStateLoss lets tab switches posted after onSaveInstanceState go through
        // instead of throwing.
        fragmentTransaction.commitAllowingStateLoss()
        currentFragment = baseFragment
    }

    private fun handleBox(box: SplashActivity.Box) {
        // A non-empty URL routes through DeepLinkRouter and ignores box.to. Otherwise the tab
        // switch waits 500 ms, and targets outside 0..3 do nothing.
        if (box.url.isNotEmpty()) {
            val jumpUrl = Uri.parse(box.url)
            DeepLinkRouter.jumpDeepLink(jumpUrl)
        } else {
            MiscUtils.postRunnable(500) {
                when (box.to) {
                    0 -> selectTab(0)
                    1 -> selectTab(1)
                    2 -> selectTab(2)
                    3 -> selectTab(3)
                }
            }
        }
    }

    private fun updateRedPoint() {
        // The dot shows if any of these holds: tempCount is nonzero for a device account that is
        // not an IAA user, pendingIndex > 0, or tempLevel > 0. Example: tempCount 2 on a
        // non-device account with pendingIndex 0 and tempLevel 0 gives GONE.
        var hasPendingRedPoint = PublicInfo.tempCount != 0
        if (hasPendingRedPoint) hasPendingRedPoint = UserManager.isDeviceAccount
        if (UserManager.isIaaUser) hasPendingRedPoint = false
        binding.redPointView.visibility = if (!hasPendingRedPoint && PublicInfo.pendingIndex <= 0 && PublicInfo.tempLevel <= 0) View.GONE else View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the currently shown fragment, not to hidden tabs.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        // Back never calls super; after confirmation the whole app exits through the module
        // registry.
        showConfirmDialog(getString(R.string.dialog_title)) { confirmed ->
            if (confirmed) AppProxy.moduleRegistry.exitApp()
        }
    }

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The update check starts before the content view exists; its callbacks use
        // this@MainActivity.
        AppApi.getNewestUpdate(object : ResultObserver<SimpleResult<UpdateBean>>() {
            public override fun onFailure(str: String, th: Throwable) {
                super.onFailure(str, th)
                // Failure still bumps the count, so the queue advances whatever this request
                // returns.
                DialogQueue.count++
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            public override fun handleResult(result: SimpleResult<UpdateBean>) {
                AppUtils.closeTopActivity()
                DialogQueue.count++
                val data = result.body
                if (data != null && data.isUpdate()) {
                    // Update dialogs use slot 3 when StateFlags.pendingFlag is set, and slot 2
                    // otherwise.
                    val updateSlot = if (StateFlags.pendingFlag) 3 else 2
                    val dialog = AppUpdateDialog(this@MainActivity, data)
                    DialogQueue.putAt(updateSlot, dialog)
                }
                DialogQueue.cleanAndShow()
            }
        })
        binding = MainActivityBinding.inflate(layoutInflater)
        mainPresenter = DeepLinkLauncher(this, binding)
        setContentView(binding.root)

        // The bottom delete bar only broadcasts EditDeleteEvent(true); whichever screen is editing
        // acts on it.
        binding.deleteLayout.setOnClickListener { EventBus.getDefault().post(EditDeleteEvent(true)) }

        // Stays -1 unless restored state shows which tab was visible.
        var currentPage = -1
        transparentStatusBar(-1)
        isLifecycleActive = true
        var finalBox: SplashActivity.Box? =
            if (intent.getSerializableExtra("objValue") is SplashActivity.Box) {
                intent.getSerializableExtra("objValue") as SplashActivity.Box
            } else {
                null
            }
        // On recreation every saved tab fragment is removed, not reattached, and the index of the
        // visible one becomes the start tab. commitNow finishes the removal before initContent
        // adds fresh instances. The box is dropped so recreation does not replay launch routing.
        if (savedInstanceState != null) {
            val fragments = savedInstanceState
            var targetPage = -1
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            for (cl in fragmentClasses) {
                targetPage += 1
                val fragment = supportFragmentManager.getFragment(fragments, cl.name)
                if (fragment is BaseFragment) {
                    if (fragment.isAdded && fragment.isVisibleAndActive()) currentPage = targetPage
                    transaction.remove(fragment)
                }
            }
            transaction.commitNow()
            finalBox = null
        }
        initContent(currentPage, finalBox)
        registerDelegate(EventCenter.USER_CHANGED) { _, _ ->
            UserManager.fetchRedPoints { updateRedPoint() }
        }
        registerDelegate(EventCenter.RED_POINT_REFRESH) { _, _ ->
            updateRedPoint()
        }

        binding.closeDialogImage.setOnClickListener {
            // policyVersion holds the current tab. Tabs 0, 2 and 3 close HOME, MY_WATCHLIST and
            // MY_PROFILE with floatingBeans entries 0, 1 and 2. Each marks its panel as shown,
            // refreshes the view and reports a close click. Tab 1 does nothing.
            when (AppConfig.policyVersion) {
                0 -> {
                    HomeFloatingManager.shownDialogs.add(HomeDialog.HOME)
                    HomeFloatingManager.updateFloatingView(HomeDialog.HOME,
                        binding.rightDialogLayout, binding.mainImage, this)
                    val model = HomeFloatingManager.floatingBeans[0]
                    val homeModel = NewActionModel(
                        actionType = ActionTypeEnum.CLICK_303.value,
                        locationModule = ModuleNameEnum.FLOATING_MODULE.value,
                        page_name = PageNameEnum.TAB_HOME_PAGE.value,
                        buttonName = ButtonNameEnum.CLOSE.value,
                        itemId = model?.id
                    )
                    AppInitializer.reportAction(homeModel)
                }
                2 -> {
                    HomeFloatingManager.shownDialogs.add(HomeDialog.MY_WATCHLIST)
                    HomeFloatingManager.updateFloatingView(HomeDialog.MY_WATCHLIST,
                        binding.rightDialogLayout, binding.mainImage, this)
                    val model = HomeFloatingManager.floatingBeans[1]
                    val listModel = NewActionModel(
                        actionType = ActionTypeEnum.CLICK_303.value,
                        locationModule = ModuleNameEnum.FLOATING_MODULE.value,
                        page_name = PageNameEnum.TAB_LIST_PAGE.value,
                        buttonName = ButtonNameEnum.CLOSE.value,
                        itemId = model?.id
                    )
                    AppInitializer.reportAction(listModel)
                }
                3 -> {
                    HomeFloatingManager.shownDialogs.add(HomeDialog.MY_PROFILE)
                    HomeFloatingManager.updateFloatingView(HomeDialog.MY_PROFILE,
                        binding.rightDialogLayout, binding.mainImage, this)
                    val model = HomeFloatingManager.floatingBeans[2]
                    val mineModel = NewActionModel(
                        actionType = ActionTypeEnum.CLICK_303.value,
                        locationModule = ModuleNameEnum.FLOATING_MODULE.value,
                        page_name = PageNameEnum.TAB_MINE_PAGE.value,
                        buttonName = ButtonNameEnum.CLOSE.value,
                        itemId = model?.id
                    )
                    AppInitializer.reportAction(mineModel)
                }
            }
        }
        // Called last, after the views and presenter are ready.
        mainPresenter.checkInstallReferrer()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClearBoxEvent) {
        // Sticky, so it also fires if posted before registration; the red-point refresh waits one
        // second on the main looper.
        Handler().postDelayed({
            UserManager.fetchRedPoints {
                updateRedPoint()
            }
        }, 1000)
    }

    private var isLifecycleActive = true

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!isLifecycleActive) return
        // The single-task launch cleared the screens above this one; they leave the registry now,
        // before the box's link asks whether a player is still open.
        AppProxy.moduleRegistry.finishActivity(MainActivity::class.java)
        // Only a Box extra triggers routing; an intent without one just brings this activity
        // forward.
        val box =
            if (intent?.getSerializableExtra("objValue") is SplashActivity.Box) {
                intent?.getSerializableExtra("objValue") as SplashActivity.Box
            } else {
                null
            }
        if (box != null) handleBox(box)
    }

    override fun onPause() {
        super.onPause()
        if (!isLifecycleActive) return
        // Gives the visible fragment its onFirstLoad hook when the screen goes to the background.
        currentFragment?.onFirstLoad()
    }

    override fun onRestart() {
        super.onRestart()
        if (!isLifecycleActive) return
        // Reselecting the current tab repeats the floating refresh, page report and retention
        // placement; the check below reloads a fragment that is already visible.
        selectTab(currentTab)
        if (currentFragment != null && currentFragment!!.isVisibleAndActive()) {
            currentFragment!!.onReload()
        }
    }

    override fun onResume() {
        super.onResume()
        // Stays false until the first recommend response, so the first resume makes no recommend
        // request.
        if (pendingRecommendCheck) {
            fetchRecommend(false)
        }
        mainPresenter.clearStaleInfo()
        // Attached on every resume and detached in onStop, so the float only exists while the
        // activity is visible.
        RetentionFloatManager.attach(binding.root)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (isLifecycleActive) {
            // Stores each existing tab fragment under its class name, the same key onCreate uses
            // to find it.
            for (cls in fragmentClasses) {
                val baseFragment = supportFragmentManager.findFragmentByTag(cls.name) as? BaseFragment
                if (baseFragment != null) supportFragmentManager.putFragment(
                    outState,
                    cls.name,
                    baseFragment
                )
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        RetentionFloatManager.detach(binding.root)
    }

    fun fetchRecommend(forceCheck: Boolean = true) {
        // forceCheck skips the gate. Otherwise the request runs only when loadFlag returns true
        // for this key with 600,000 ms (10*60*1000).
        if (forceCheck || MiscUtils.loadFlag(
                "Home_recommend_check",
                (10 * 60 * 1000).toLong()
            )
        ) AppApi.getPopRecommend(object : ResultObserver<SimpleResult<RecommendBean>>() {
            public override fun onFailure(str: String, th: Throwable) {
                super.onFailure(str, th)
                DialogQueue.count++
                pendingRecommendCheck = true
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            public override fun handleResult(result: SimpleResult<RecommendBean>) {
                DialogQueue.count++
                if (result.body != null) {
                    val data = result.body
                    if (data != null) {
                        // popType 1 queues the drama dialog and 2 the activity dialog, both in
                        // slot 0; other types queue nothing but still call cleanAndShow.
                        if (data.popType == 1) {
                            DialogQueue.putAt(0, RecommendDramaDialog(this@MainActivity, data))
                        } else if (data.popType == 2) {
                            DialogQueue.putAt(0, RecommendActDialog(this@MainActivity, data))
                        }
                    }
                }
                DialogQueue.cleanAndShow()
                // Set after the result too, so later resumes keep polling through the gated path.
                pendingRecommendCheck = true
            }
        })
    }

    /**
     * Uses measured sizes, which are zero before layout, so callers post it to the container. On
     * tab 1 the bottom 300 dp is excluded; for example, a 1080x2200 px container at density 3
     * gives Rect(0, 0, 1080, 1300).
     */
    fun computeFloatRect(): android.graphics.Rect = if (currentTab == 1) {
        android.graphics.Rect(
            0,
            0,
            binding.mainContainerFrame.measuredWidth,
            binding.mainContainerFrame.measuredHeight - AppUtils.dp2px(300f)
        )
    } else {
        android.graphics.Rect(
            0,
            0,
            binding.mainContainerFrame.measuredWidth,
            binding.mainContainerFrame.measuredHeight
        )
    }

    fun selectTab(idx: Int, isUser: Boolean = false) {
        // clearStaleInfo runs before any state changes, so mainPresenter must exist before the
        // first selectTab.
        mainPresenter.clearStaleInfo()
        currentTab = idx
        AppConfig.policyVersion = idx
        when (idx) {
            0 -> {
                currentPageCode = "1"
                // tempValue2 (page member) does not follow currentPageCode: tabs 0..3 store "1", "4", "2",
                // "3".
                PublicInfo.tempValue2 = "1"
                // Tabs 0, 2 and 3 load their floating panel by index; tab 1 instead updates the
                // FIND panel directly.
                HomeFloatingManager.loadFloating(1, binding.mainImage, binding.rightDialogLayout)
            }

            1 -> {
                currentPageCode = "2"
                PublicInfo.tempValue2 = "4"
                HomeFloatingManager.updateFloatingView(
                    HomeDialog.FIND,
                    binding.rightDialogLayout,
                    binding.mainImage,
                    this
                )
            }

            2 -> {
                currentPageCode = "3"
                PublicInfo.tempValue2 = "2"
                HomeFloatingManager.loadFloating(2, binding.mainImage, binding.rightDialogLayout)
                // Opening tab 2 or 3 starts Google login whenever showFacebookLogin is false,
                // including programmatic switches.
                if (!PublicInfo.showFacebookLogin) {
                    ExternalNavigator.openGoogleLogin(this)
                }
            }

            3 -> {
                currentPageCode = "4"
                PublicInfo.tempValue2 = "3"
                HomeFloatingManager.loadFloating(3, binding.mainImage, binding.rightDialogLayout)
                if (!PublicInfo.showFacebookLogin) {
                    ExternalNavigator.openGoogleLogin(this)
                }
            }
        }
        // One page action is reported for every selection, whether by the user or by code.
        AppInitializer.reportAction(NewActionModel(eventType = "page", actionType = "116"))
        updateTabSelection()
        switchFragment(fragmentClasses[idx])
        // Posted so the container has its measured size when computeFloatRect runs.
        binding.mainContainerFrame.post {
            RetentionFloatManager.show(currentPageCode, computeFloatRect())
        }
        // Only tab taps pass isUser; for non-VIP users an interstitial shows when AdManager allows
        // one.
        if (isUser) {
            MiscUtils.logMarker("HOME_SWITCH  check")
            binding.mainContainerFrame.post {
                if (!UserManager.memberInfo.isRealVip) {
                    if (AdManager.shouldShowDrawAd()) AdManager.showIntsAd()
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: RetainConfigEvent) {
        // Sticky and deferred to the next frame; placement happens only when isSafeToFinish()
        // holds.
        if (isSafeToFinish()) {
            binding.mainContainerFrame.post {
                RetentionFloatManager.attach(binding.root)
                RetentionFloatManager.show(currentPageCode, computeFloatRect())
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProfileUpdatedEvent?) {
        // Profile updates and ClipboardCheckEvent both run handleClipboardShare after 200 ms.
        MiscUtils.postRunnable(200) {
            mainPresenter.handleClipboardShare()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlaceholderEvent?) {
        MiscUtils.postRunnable(200) {
            // Deep-link routing is left to the presenter, 200 ms after the sticky event arrives.
            mainPresenter.routeDeepLink()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GoogleReferrerEvent?) {
        MiscUtils.postRunnable(200) {
            // The true argument is passed unchanged to UserManager.consumeGoogleReferrer after a
            // 200 ms delay.
            UserManager.consumeGoogleReferrer(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(editEvent: EditEvent) {
        // Shows or hides the delete bar. A positive count enables it with white text and the red
        // icon; zero disables it in grey. Example: editCount 3 gives the label with "(3)"
        // appended.
        if (editEvent.isShow) {
            binding.deleteLayout.setVisibility(View.VISIBLE)
            if (editEvent.editCount > 0) {
                binding.deleteLayout.setEnabled(true)
                binding.deleteText.setTextColor(AppUtils.getColor(R.color.white))
                binding.deleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(
                        R.mipmap.follow_history_delete_icon_red
                    ), null, null, null
                )
            } else {
                binding.deleteLayout.setEnabled(false)
                binding.deleteText.setTextColor(AppUtils.getColor(R.color.color_9494))
                binding.deleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppUtils.getDrawable(
                        R.mipmap.follow_history_delete_icon
                    ), null, null, null
                )
            }
            binding.deleteText.setText(
                AppUtils.getStringById(R.string.follow_history_delete) + "(" + editEvent.editCount + ")"
            )
        } else {
            binding.deleteLayout.setVisibility(View.GONE)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClipboardCheckEvent?) {
        MiscUtils.postRunnable(200) {
            mainPresenter.handleClipboardShare()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditCountEvent) {
        // Restyles the bar like EditEvent but leaves its visibility unchanged.
        if (event.count > 0) {
            binding.deleteLayout.setEnabled(true)
            binding.deleteText.setTextColor(AppUtils.getColor(R.color.white))
            binding.deleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppUtils.getDrawable(R.mipmap.follow_history_delete_icon_red),
                null,
                null,
                null
            )
        } else {
            binding.deleteLayout.setEnabled(false)
            binding.deleteText.setTextColor(AppUtils.getColor(R.color.color_9494))
            binding.deleteText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppUtils.getDrawable(R.mipmap.follow_history_delete_icon),
                null,
                null,
                null
            )
        }
        binding.deleteText.setText(
            AppUtils.getStringById(R.string.follow_history_delete) + "(" + event.count + ")"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditResetEvent) {
        // Hides the bar without touching its enabled state or label.
        binding.deleteLayout.setVisibility(View.GONE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun onEvent(event: LoginSuccessEvent) {
        // Refreshes the red point. Logged-in non-VIP users also get the VIP bubble label, and a
        // null bean stores an empty string.
        UserManager.fetchRedPoints { updateRedPoint() }
        if (UserManager.isLoggedIn && !UserManager.memberInfo.isRealVip) {
            GoogleOrderManager.getVipBubble { bean ->
                PublicInfo.tempValue4 = bean?.labelDesc ?: ""
            }
        }
        // One second later a forced recommend fetch runs, bypassing the ten-minute gate.
        Handler().postDelayed({
            fetchRecommend()
        }, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainDialogShowAndHide) {
        if (event.isShow) {
            // Slides the floating panel back to 0 or 78 dp aside over 250 ms. When whichLanguage
            // is 12 the offset is negative, so it moves the other way.
            binding.rightDialogLayout.animate().translationX(0f).setDuration(250).start()
        } else {
            binding.rightDialogLayout.animate().translationX(
                if (PublicInfo.whichLanguage == 12) {
                    AppUtils.dp2px(-78f).toFloat()
                } else {
                    AppUtils.dp2px(78f).toFloat()
                }
            ).setDuration(250)
                .start()
        }
    }

    companion object {
        fun start(context: Context?, box: SplashActivity.Box?) {
            // Skips the launch when a MainActivity is already registered and the box has no URL; a
            // box with a URL always relaunches so onNewIntent can route it.
            if (AppProxy.moduleRegistry.hasActivityByName(
                    "com.obvavex.base.view.activity.MainActivity"
                ) && (box?.url.isNullOrBlank())
            ) return
            val context2 = context ?: AppUtils.getApp()
            val intent = Intent(context2, MainActivity::class.java)
            // An application context has no task of its own, so NEW_TASK is required there.
            if (context2 == AppUtils.getApp()) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (box != null) intent.putExtra("objValue", box)
            context2.startActivity(intent)
            // The fade transition applies only when launched from SplashActivity.
            if (context is SplashActivity) context.overridePendingTransition(
                R.anim.alpha_in,
                R.anim.alpha_out
            )
        }

        fun openTab(idx: Int) {
            // Uses the same registry call as onNewIntent, then switches tabs only if the top
            // activity is a MainActivity; otherwise nothing changes.
            AppProxy.moduleRegistry.finishActivity(MainActivity::class.java)
            (AppUtils.getTopActivity() as? MainActivity)?.selectTab(idx)
        }
    }
}
