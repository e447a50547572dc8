/*
 * Runs the launch screen. On creation it counts the launch, warms up billing and arms a 6-second
 * fallback timer. After the EU traffic check it either shows a cold-start splash or interstitial
 * ad, or goes straight to initSplash. initSplash runs at most once per instance: initStarted
 * guards it, and it can be reached from the timeout, the ad callbacks or the no-ad path. It turns
 * a push payload from the intent extras into a pending Box, then either shows a cached,
 * time-windowed promotion image with a skip countdown or moves on at once. Each normal exit goes
 * through navigateWhenReady, which waits for login and hands a Box to dispatchBox to open the main
 * screen.
 */
package com.obvavex.base.view.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ads.AdManager
import app.ads.InterstitialManager
import app.ads.SplashAdManager
import app.api.AppApi
import app.binding.SplashBinding
import app.common.AppUtils
import app.common.ResultCallback
import app.glide.util.GlideUtil
import app.json.GsonUtils
import app.json.ListType
import app.network.ResultObserver
import app.rx.RxTransformer
import com.google.gson.Gson
import com.obvavex.base.R
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.app.AppProxy
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.dialog.DialogQueue
import com.obvavex.base.model.ActionTypeEnum
import com.obvavex.base.model.HomeFloatingBean
import com.obvavex.base.model.IEntity
import com.obvavex.base.model.ModuleNameEnum
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageNameEnum
import com.obvavex.base.model.PageResult
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.ExternalNavigator
import com.obvavex.base.module.GaidProvider
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.module.UserManager
import com.obvavex.base.module.UserPrefs
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StateFlags
import com.obvavex.base.util.StringFormatter
import com.torvolia.splashad.api.TUSplashAd
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class SplashActivity : BaseActivity() {
    companion object {

    }

    /**
     * Target built from the push payload in initSplash, either directly from jumpUrl or through
     * resolveJumpTarget; stays null when the intent carries no usable jump data.
     */
    private var pendingBox: Box? = null
    /**
     * Promotion entry picked by loadFloatingImage while a cold ad is loading; showFloatingSlot
     * prefers it over its own random pick, so the image already on screen matches the one reported
     * and clicked.
     */
    private var floatingBean: HomeFloatingBean? = null
    /**
     * Once-per-second countdown subscription started in showFloatingSlot; it is disposed on skip,
     * on image click, when the count runs out and in onDestroy.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Set as soon as initSplash passes its guard; the ad callbacks also read it to decide whether
     * an ad may still be shown.
     */
    private var initStarted = false
    /**
     * Seconds left on the skip label; the timer decrements it, and navigation happens once it
     * drops below zero.
     */
    private var skipCountdown = 5
    /**
     * Fallback posted for 6000 in onCreate; every ad outcome cancels it, so it fires only when no
     * ad callback arrives in time.
     */
    private val timeoutRunnable = Runnable {
        initSplash()
    }

    private lateinit var binding: SplashBinding

    /**
     * Waits for the login callback, then dispatches the box and closes the splash screen.
     */
    private fun navigateWhenReady(box: Box?) {
        // All work below runs inside the login callback, so navigation never happens before
        // UserManager reports a login.
        UserManager.ensureLogin {
            // When MainActivity is already registered, app init is skipped and the box is
            // dispatched and the splash closed right away.
            if (AppProxy.moduleRegistry.hasActivityByName("com.obvavex.base.view.activity.MainActivity")) {
                dispatchBox(box)
                finish()
                return@ensureLogin
            }
            AppProxy.normalInit()
            DeepLinkRouter.initAppOnce()
            // Dispatch is posted with delay 0 and finish with 100, so the main screen is started
            // before this activity closes.
            MiscUtils.postRunnable(0) {
                dispatchBox(box)
            }
            MiscUtils.postRunnable(100) {
                finish()
            }
        }
    }

    /**
     * 根据 FCM payload 中的 jumpType / jumpValue 构造 Box（待命，不立刻跳转）
     */
    private fun resolveJumpTarget(msgDetailId: Int?,jumpType: Int?, jumpValue: String?, jumpUrl: String?) {
        // Values outside 1..8 (and null) match no branch and leave pendingBox unchanged. Example:
        // jumpType 5 gives Box(2, "", the watch link), while 1 puts jumpValue into the fakeId
        // query.
        when (jumpType) {
            1 -> {
                // 播放页
                pendingBox = Box(0, "", "dailyduanjupro://playdetail?fakeId=${jumpValue}")
            }
            2 -> {
                // 剧场
                pendingBox = Box(0, "", "dailyduanjupro://theater")
            }
            3 -> {
                // 充值
                pendingBox = Box(0, "", "dailyduanjupro://recharge")
            }
            4 -> {
                // 福利
                pendingBox = Box(0, "", "dailyduanjupro://rewards")
            }
            5 -> {
                // 追剧
                pendingBox = Box(2, "", "dailyduanjupro://watch")
            }
            6 -> {
                // 我的
                pendingBox = Box(3, "", "dailyduanjupro://mine")
            }
            7 -> {
                // 订阅页
                pendingBox = Box(0, "", "dailyduanjupro://subscribe")
            }
            8 -> {
                // H5 页面
                val path = jumpValue
                // jumpValue is inserted as is, without URL encoding; a null jumpValue becomes the
                // text "null" in the link.
                val url = "dailyduanjupro://h5?url=$path"
                pendingBox = Box(0, "", url)
            }
        }
    }


    private fun initSplash() {
       PublicInfo.registerCallbacks()
        // Called from several places (timeout, ad close or error, no-ad path); this guard makes
        // only the first call do the work, and also stops it once the activity is finishing or
        // destroyed.
        if (initStarted || isFinishing || isDestroyed) {
            return
        }
        initStarted = true
        // Initialization only continues when MiscUtils.loadFlag returns true for this key;
        // otherwise the splash waits without navigating.
        if (!MiscUtils.loadFlag("splash_initData")) {
            return
        }
        // The advertising ID is fetched off the main thread; shutdown lets the queued task finish
        // and then releases the thread. On failure gaid stays empty, so a later launch tries
        // again.
        if (PublicInfo.gaid.isEmpty()) {
            val gaidExecutor = Executors.newSingleThreadExecutor()
            gaidExecutor.execute {
                try {
                    PublicInfo.gaid = GaidProvider.fetch(applicationContext)
                    MiscUtils.logMarker("gaid:" + PublicInfo.gaid)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            gaidExecutor.shutdown()
        }

        val gson = Gson()
        val dialogQueue= DialogQueue
        DialogQueue.count = 0
        // Gson reads untyped JSON numbers as Double, hence the Double casts below: a payload
        // jumpType of 1 arrives as 1.0 and becomes 1 through toInt.
        val customData = gson.fromJson(intent.getStringExtra("customData"), Map::class.java)
        val pendingJump = intent.getStringExtra("customData")
        // The push click is reported to the server and as a tracked action only when the intent
        // carried customData.
        if (pendingJump != null) {
            AppApi.reportPushClick(pendingJump)
            AppInitializer.reportAction(NewActionModel("Push_click", null,
                ActionTypeEnum.CLICK_901.value,  customData = pendingJump
            ))
        }

        jumpType = (customData?.get("jumpType") as? Double)?.toInt()
        jumpValue = customData?.get("jumpValue") as? String
        jumpUrl = customData?.get("jumpUrl") as? String
        msgDetailId = (customData?.get("msgDetailId") as? Double)?.toInt()
        MiscUtils.logMarker("收到FCM通知${pendingJump}")
        // A non-null jumpUrl takes priority and is used verbatim as the Box link; jumpType is only
        // consulted when jumpUrl is absent and the type is non-zero.
        when {
            jumpUrl !=null-> {
                if (jumpUrl!!.contains("detainment")){
                    StateFlags.pendingFlag = true
                    if (StateFlags.pendingFlag){
                        dialogQueue.maxSize = 4
                    } else{
                        dialogQueue.maxSize = 3
                    }
                }
                pendingBox = Box(0, "", jumpUrl!!)
            }
            jumpType != null && jumpType != 0 -> {
                resolveJumpTarget(msgDetailId,jumpType, jumpValue, jumpUrl)
            }
        }

        // This reads the list cached by an earlier launch; the request further down only refreshes
        // the cache for the next start.
        val homeOpenPageDialog = PublicInfo.homeOpenPageDialog
        val currentDialog: List<HomeFloatingBean>? =
            if (homeOpenPageDialog != null && homeOpenPageDialog.isNotBlank()) {
                GsonUtils.getGson()
                    .fromJson(homeOpenPageDialog, ListType(HomeFloatingBean::class.java))
            } else {
                null
            }
        val collection = arrayListOf<HomeFloatingBean>()

        if (currentDialog != null && currentDialog.isNotEmpty()) {
            // Only entries whose window strictly contains the current time are kept. Example:
            // startTime 1000, endTime 2000 and now 1500 keeps the entry; now equal to either bound
            // drops it.
            collection.addAll(currentDialog.filter { System.currentTimeMillis() > it.startTime && System.currentTimeMillis() < it.endTime })

            if (collection.isNotEmpty()) {
                val randomBean = collection[Random.nextInt(collection.size)]
                showFloatingSlot(floatingBean ?: randomBean)
            } else {
                // 没有运营位，也继续正常流程
                navigateNext()
            }
        } else {
            // 没有缓存的运营位，直接走正常流程
            navigateNext()
        }
        // Saves the fresh list as JSON for the next launch and preloads each image on the UI
        // thread, so the next splash can show it from cache without waiting.
        AppApi.getOpeningRecommend(object : ResultObserver<PageResult<HomeFloatingBean>>() {
            override fun onSuccess(result: PageResult<HomeFloatingBean>) {
                if (result.body != null){
                    val body = result.body
                    if (body != null) {
                        PublicInfo.homeOpenPageDialog = GsonUtils.toJson2(body)
                    }
                    result.body?.forEach {
                        runOnUiThread{
                            GlideUtil.with(this@SplashActivity).load(it.imageUrl).preload()
                        }
                    }
                }
            }
        })
    }
    private var jumpType :Int? = null
    private var jumpValue :String? = null
    private var jumpUrl :String? = null
    private var msgDetailId :Int? = null
    private fun showFloatingSlot(floatingBean: HomeFloatingBean) {
        // The slot is only shown when MiscUtils.loadFlag allows it for this key with a 6000
        // argument; otherwise nothing is shown and this method does not navigate.
        if (!MiscUtils.loadFlag("showOperationSlot", 6_000L)) {
            return
        }
        // Play-detail links also send compilationsId in the exposure event; every other link
        // reports the same fields without it.
        if (floatingBean.jumpUrl.contains("playdetail")){
            AppInitializer.reportAction(NewActionModel(null,null,ActionTypeEnum.BAO_GUANG_122.value,
                        pageName = PageNameEnum.KAI_PING_PAGE.value,
                        moduleName = ModuleNameEnum.KAI_PING_MODULE.value,
                        id = floatingBean.id.toString(),
                        compilationsId = floatingBean.compilationsId,
                        showType = floatingBean.showType,
                        jumpType=floatingBean.jumpType.toString(),
                        jumpUrl=floatingBean.jumpUrl
                        ))
        }else{
            AppInitializer.reportAction(NewActionModel(null,null,ActionTypeEnum.BAO_GUANG_122.value,
                pageName = PageNameEnum.KAI_PING_PAGE.value,
                moduleName = ModuleNameEnum.KAI_PING_MODULE.value,
                id = floatingBean.id.toString(),
                showType = floatingBean.showType,
                jumpType=floatingBean.jumpType.toString(),
                jumpUrl=floatingBean.jumpUrl
            ))
        }
        binding.rlSkip.visibility = View.VISIBLE
        GlideUtil.with(binding.ivSlot).load(floatingBean.imageUrl).into(binding.ivSlot)
        // Hiding the ad container hands the screen to the promotion image.
        binding.flAd.visibility = View.GONE

        // 点击运营位图片，按 jumpUrl 跳转
        binding.ivSlot.setOnClickListener {
            if (floatingBean.jumpUrl.contains("playdetail")){
                AppInitializer.reportAction(NewActionModel(null,null,ActionTypeEnum.CLICK_123.value,
                    pageName = PageNameEnum.KAI_PING_PAGE.value,
                    moduleName = ModuleNameEnum.KAI_PING_MODULE.value,
                    id = floatingBean.id.toString(),
                    compilationsId = floatingBean.compilationsId,
                    showType = floatingBean.showType,
                    jumpType=floatingBean.jumpType.toString(),
                    jumpUrl=floatingBean.jumpUrl
                ))
            }else{
                AppInitializer.reportAction(NewActionModel(null,null,ActionTypeEnum.CLICK_123.value,
                    pageName = PageNameEnum.KAI_PING_PAGE.value,
                    moduleName = ModuleNameEnum.KAI_PING_MODULE.value,
                    id = floatingBean.id.toString(),
                    showType = floatingBean.showType,
                    jumpType=floatingBean.jumpType.toString(),
                    jumpUrl=floatingBean.jumpUrl
                ))
            }
            timerDisposable?.dispose()
            val deepLinkUri = Uri.parse(floatingBean.jumpUrl)
            DeepLinkRouter.jumpDeepLink(deepLinkUri)
            finish()
        }

        // Skipping follows the normal route with pendingBox, then stops the countdown so it cannot
        // navigate a second time.
        binding.tvSkip.setOnClickListener {
            navigateNext()
            timerDisposable?.dispose()
        }

        binding.tvSkip.text = StringFormatter.format(
            AppUtils.getStringById(R.string.splash_skip_seconds),
            5
        )

        // The first tick comes one second after start. The label starts at 5, and ticks show 4, 3,
        // 2, 1, 0; the sixth tick takes the count to -1 and navigates, about six seconds after the
        // slot appears.
        timerDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
            .compose(RxTransformer())
            .subscribe {
                skipCountdown--
                if (skipCountdown < 0) {
                    navigateNext()
                    timerDisposable?.dispose()
                } else {
                    binding.tvSkip.text =
                        StringFormatter.format(
                            AppUtils.getStringById(R.string.splash_skip_seconds),
                            skipCountdown
                        )
                }
            }
    }

    private fun navigateNext() {
        // Reads the pending target at call time, so whatever initSplash stored before the skip or
        // countdown ends is what gets dispatched.
        val box = pendingBox
        navigateWhenReady(box)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Used during a cold ad: it picks and shows a live entry in advance and stores it in
     * floatingBean, which showFloatingSlot reuses later. When no entry is in its window, nothing
     * changes.
     */
    private fun loadFloatingImage() {
        val homeOpenPageDialog = PublicInfo.homeOpenPageDialog
        val currentDialog: List<HomeFloatingBean>? =
            if (homeOpenPageDialog != null && homeOpenPageDialog.isNotBlank()) {
                GsonUtils.getGson()
                    .fromJson(homeOpenPageDialog, ListType(HomeFloatingBean::class.java))
            } else {
                null
            }
        val collection = arrayListOf<HomeFloatingBean>()

        if (currentDialog != null && currentDialog.isNotEmpty()) {
            collection.addAll(currentDialog.filter { System.currentTimeMillis() > it.startTime && System.currentTimeMillis() < it.endTime })

            if (collection.isNotEmpty()) {
                floatingBean = collection[Random.nextInt(collection.size)]
                binding.rlSkip.visibility = View.VISIBLE
                GlideUtil.with(binding.ivSlot).load(floatingBean?.imageUrl).into(binding.ivSlot)
            }
        }
    }

    private fun showColdAd(ad: AdEntity) {
        // The first callback reports the ad result: true means it was shown, so only the timeout
        // is cancelled and the bottom views are hidden; false continues into initSplash.
        SplashAdManager.loadSplashAd(ad,  null, ResultCallback<Boolean> { adClose ->
            if (adClose == true) {
                // 广告已展示：取消超时并隐藏底部视图
                MiscUtils.cancelRunnable(timeoutRunnable)
                binding.llRadReel.visibility = View.GONE
                binding.tvRadReel.visibility = View.GONE
            } else {
                // 广告未展示：取消超时，继续启动流程
                MiscUtils.cancelRunnable(timeoutRunnable)
                initSplash()
            }
        }, ResultCallback<TUSplashAd> { ad2 ->
            if (!initStarted) {
                val top = AppUtils.getTopActivity()
                ad2.show(top, binding.flAd)
            }
            loadFloatingImage()
        })
    }

    @SuppressLint("CheckResult")
    private fun dispatchBox(box: Box?) {
        // Priority order: the box argument, then a Box passed in the intent under "box", then
        // pendingBox, then a link in the intent data with the app's own scheme, and finally a
        // default page chosen by isFirstColdStart.
        val box2 = intent.getSerializableExtra("box") as? Box
        if (box != null) {
            ExternalNavigator.openMain(box)
        }else if (box2 != null) {
            ExternalNavigator.openMain(box2)
        } else {
            val data = intent.data
            if (pendingBox !=null) {
                ExternalNavigator.openMain(pendingBox!!)
            }
            else if (data != null && data.scheme == "dailyduanjupro") {
                ExternalNavigator.openMain(Box(0, url = data.toString()))
            } else if (PublicInfo.isFirstColdStart) {
                ExternalNavigator.openMain(Box(to = 0))
            } else {
                // On the first pass the flag is off, so target 1 is opened and the flag is set;
                // later launches in the same process open target 0.
                PublicInfo.isFirstColdStart = true
                ExternalNavigator.openMain(Box(to = 1))
            }
        }
    }

    private fun showInterstitialAd(ad: AdEntity) {
        InterstitialManager.showAd(ad,
            true,  {
                // "show" only cancels the fallback timer. "close" and "error" also continue into
                // initSplash, so the launch goes on after the ad is closed or has failed.
                when (it) {
                    "show" -> MiscUtils.cancelRunnable(timeoutRunnable)
                    "close" -> {
                        MiscUtils.cancelRunnable(timeoutRunnable)
                        initSplash()
                    }
                    "error" -> {
                        MiscUtils.cancelRunnable(timeoutRunnable)
                        initSplash()
                    }
                }
            }, {
            }, false, actionCallback = {
            if (!initStarted) {
                MiscUtils.cancelRunnable(timeoutRunnable)
                true
            } else {
                false
            }
        })
    }

    /**
     * Navigation target handed to ExternalNavigator.openMain; it is also read back from the intent
     * with getSerializableExtra under the key "box".
     */
    class Box(var to: Int, var fakeID: String="", val url: String ="") : IEntity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each cold start counts one launch; the home screen's rating prompt waits for the second.
        PublicInfo.appLaunchCount = PublicInfo.appLaunchCount + 1
        // 冷启动预热：拉取商品详情 + 恢复断开的 Billing 连接。
        GoogleOrderManager.loadProductDetails  {
            GoogleOrderManager.reconnectBilling()
        }

        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTranslucentStatusBar(binding.vEmpty, true)
        pageNameOverride = "闪屏页面"
        // Arms the fallback before any ad work, so initSplash still runs if the EU check or ad
        // loading never answers.
        MiscUtils.postRunnable(6000, timeoutRunnable)
        AppInitializer.checkEuTraffic {
            // When consumeAllOnce returns true for this key, ads are skipped and the cold-ad
            // timestamp is still reset, which delays the next ad by a full interval.
            if (UserPrefs.consumeAllOnce("cold_splash_show_ad")) {
                AppConfig.splashColdTime = System.currentTimeMillis()
                initSplash()
                return@checkEuTraffic
            }
            AdManager.loadColdAds {
                // An ad is shown only when it is enabled and at least displayInterval seconds have
                // passed since the last one. Example: interval 30 with the last ad 20 s ago
                // compares 30000 ≤ 20000, which is false, so initSplash runs instead.
                if (it?.advertisementStatus == true &&
                    it.nativeDrawConfig.displayInterval * 1000 <= System.currentTimeMillis() - AppConfig.splashColdTime) {
                    AppConfig.splashColdTime = System.currentTimeMillis()
                    // Only these two unit identifiers lead to an ad. Any other enabled unit within
                    // the interval starts no ad and calls no initSplash, leaving the 6-second
                    // fallback to continue.
                    if (it.adUnitIdentifier == "RadReel_Lite_Android_open_cold") {
                        showColdAd( it)
                    }else if (it.adUnitIdentifier == "RadReel_Lite_Android_Int_Openad") {
                        showInterstitialAd( it)
                    }
                }else {
                    initSplash()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the fallback and the countdown so neither runs against the binding of a destroyed
        // activity.
        MiscUtils.cancelRunnable(timeoutRunnable)
        timerDisposable?.dispose()
    }
}
