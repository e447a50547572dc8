/*
 * Coordinates app startup and user-action reporting, with state shared through private fields and
 * PublicInfo. After consent, initAfterConsent loads device IDs and then initThirdPartySdks sets up
 * the video engine, device identity, WorkManager, ads, Crashlytics, a crash hook, Facebook and
 * FCM. reportAction sends a tracking event, and any failure or result other than 1 is appended to
 * a JSON list stored under "Data_actionModelsNewFailure". reportPendingActions empties that list
 * and resends each entry, re-queueing any that fail again. checkEuTraffic holds back TorvoLia ad
 * setup until the GDPR check in GdprConsentCallback has finished.
 */
package com.obvavex.base.module

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView
import androidx.work.Configuration
import androidx.work.WorkManager
import app.api.AppApi
import app.api.ContentApi
import app.network.QuietObserver
import com.alsatro.sdk.ads.BlueXSdk
import com.alsatro.sdk.common.config.BXConfig
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.dravivan.sdk.mediation.topon.VallaNiaATInitConfig
import com.pandora.common.applog.AppLogWrapper
import com.obvavex.base.app.AppProxy
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.MiscUtils
import com.ss.ttvideoengine.TTVideoEngine
import com.torvolia.core.api.NetTrafficeCallback
import com.torvolia.core.api.TUInitConfig
import com.torvolia.core.api.TUNetworkConfig
import com.torvolia.core.api.TUSDK
import app.common.AppUtils
import app.common.ResultCallback
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import app.json.ListType
import app.json.GsonUtils
import app.network.ResultObserver
import video.VideoSdk
import videoconfig.VideoCacheConfig
import videoconfig.VideoSdkConfig

/**
 * 应用初始化器。
 *
 * 负责应用启动时各项 SDK 的初始化、用户标识生成、待上报行为队列管理等。
 */
object AppInitializer {

    /**
     * Reset to false each time setPageName records a new page.
     */
    private var pageLogged = false
    /**
     * Holds the value passed to setStartTime exactly as given, with no unit conversion here.
     */
    private var startTime: Long = 0
    private var pageName = ""
    private var cachedName = ""
    /**
     * Cache for getChannelName. Blank means not yet resolved, and the resolution below never
     * yields a blank value, so it fills once.
     */
    private var channelName = ""

    /** 预初始化（当前无操作） */
    fun preInit(context: Context) {
    }

    /** 设置当前页面名称 */
    fun setPageName(context: Context, name: String) {
        pageName = name
        pageLogged = false
    }

    /** 获取渠道名称（带缓存，优先读 PublicInfo.channel） */
    fun getChannelName(): String {
        // Lookup order is PublicInfo.channel, then the "channel_name" manifest metadata, then
        // ChannelHelper, then "offical". If the metadata key is absent, the Elvis operator already
        // gives "offical", so ChannelHelper is consulted only when the key exists with a blank
        // value.
        if (channelName.isBlank()) {
            val channel = PublicInfo.channel.ifBlank {
                val context = AppProxy.application
                val packageManager = context.packageManager
                val applicationInfo: ApplicationInfo? =
                    packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val metaChannel = applicationInfo?.metaData?.getString("channel_name") ?: "offical"
                if (metaChannel.isBlank()) {
                    val fromHelper = ChannelHelper.getChannel(context)
                    if (fromHelper.isNullOrBlank()) "offical" else fromHelper
                } else {
                    metaChannel
                }
            }
            channelName = channel
            // The resolved value is written back so PublicInfo.channel matches this cache, but a
            // channel already set there is never overwritten.
            if (PublicInfo.channel.isBlank()) {
                PublicInfo.channel = channelName
            }
        }
        return channelName
    }

    /**
     * 上报用户行为（新埋点接口）。
     *
     * actionType 为空时补为 "900"，上报失败加入待重试队列。
     */
    fun reportAction(actionModel: NewActionModel) {
        // The blank type is replaced on the passed object itself, so the caller's model changes
        // too.
        if (actionModel.actionType.isBlank()) {
            actionModel.actionType = "900"
        }
        MiscUtils.logMarker("新埋点上报：${GsonUtils.toJson2(actionModel)}")
        // The callback keeps the model so that it can be queued for retry if this report does not
        // succeed.
        AppApi.reportProductAction(actionModel, ActionReportCallback(actionModel))
    }

    // ──── 待重试行为队列 ────

    /** 从缓存加载待重试行为队列 */
    private fun loadPendingActions(): List<NewActionModel>? {
        val json = PublicInfo.getString("Data_actionModelsNewFailure")
        // Returns null for a missing or blank entry, which is why callers test with isNullOrEmpty.
        return if (json.isNullOrBlank()) null
        else GsonUtils.getGson().fromJson<List<NewActionModel>>(json, ListType(NewActionModel::class.java))
    }

    /** 保存待重试行为队列到缓存 */
    private fun savePendingActions(actions: List<NewActionModel>) {
        PublicInfo.putString("Data_actionModelsNewFailure", GsonUtils.toJson2(actions))
    }

    /** 重试上报队列中待重试的行为 */
    fun reportPendingActions() {
        val list = ArrayList<NewActionModel>()

        // With an empty queue nothing is sent and storage is left untouched.
        if (loadPendingActions().isNullOrEmpty()) return

        list.addAll(loadPendingActions()!!)
        // The stored queue is cleared before resending, so each entry is sent once per call, and
        // entries that fail again are re-added by PendingActionSaveCallback.
        savePendingActions(ArrayList<NewActionModel>())
        list.forEach {
            AppApi.reportProductAction(it, PendingActionSaveCallback(it))
        }
    }

    /**
     * 行为上报的回调。
     *
     * 上报失败或返回值不为 1 时放入待重试队列。
     */
    class ActionReportCallback(private val model: NewActionModel) : ResultObserver<SimpleResult<Int>>() {
        /**
         * Only a body equal to 1 counts as success. A null or any other value is handled like a
         * failure and the model is appended to the stored queue.
         */
        override fun onSuccess(result: SimpleResult<Int>) {
            if (result.body==null||result.body != 1) {
                // Read-modify-write: load the whole stored queue, append this model, and save the
                // full list back.
                val list = ArrayList<NewActionModel>()
                if (!loadPendingActions().isNullOrEmpty()){
                    list.addAll(loadPendingActions()!!)
                }
                list.add(model)
                savePendingActions(list)
            }
        }

        override fun onFailure(code: String, e: Throwable) {
            val list = ArrayList<NewActionModel>()
            if (!loadPendingActions().isNullOrEmpty()){
                list.addAll(loadPendingActions()!!)
            }
            list.add(model)
            savePendingActions(list)
        }
    }

    /**
     * 待重试行为的持久化回调。
     *
     * 上报再次失败时重新保存到队列。
     */
    class PendingActionSaveCallback(private val model: NewActionModel) :
        ResultObserver<SimpleResult<Int>>() {

        /**
         * Same re-queue logic as ActionReportCallback, so a model keeps returning to the queue
         * until a resend yields body 1.
         */
        override fun onFailure(code: String, e: Throwable) {
            val list = ArrayList<NewActionModel>()
            if (!loadPendingActions().isNullOrEmpty()){
                list.addAll(loadPendingActions()!!)
            }
            list.add(this.model)
            savePendingActions(list)
        }

        override fun onSuccess(result: SimpleResult<Int>) {
            if (result.body ==null|| result.body != 1) {
                val list = ArrayList<NewActionModel>()
                if (!loadPendingActions().isNullOrEmpty()){
                    list.addAll(loadPendingActions()!!)
                }
                list.add(this.model)
                savePendingActions(list)
            }
        }
    }

    /**
     * 初始化 OAID/AndroidId 并生成唯一设备标识。
     *
     * OAID 有效时取 GAID，否则依次取 AndroidId、兜底标识。
     */
    private fun initUserIdentity() {
        // bId is assigned only while it is still 0, as a random value from 1 to 100 inclusive.
        if (PublicInfo.bId == 0) {
            PublicInfo.bId = (1..100).random()
        }
        PublicInfo.oaid = DeviceIds.getOaid()
        PublicInfo.androidId = DeviceIds.getAndroidId(AppUtils.getApp())
        PublicInfo.newKeyId = DeviceIds.getNewKeyId(AppUtils.getApp())
        // If the OAID is non-blank, not "0" and free of either zero run, PublicInfo.gaid is used,
        // a value this method does not set. Otherwise a non-blank androidId wins, else newKeyId.
        // For example, an oaid of "0" with an empty androidId gives newKeyId.
        PublicInfo.deviceUuid = when {
            PublicInfo.oaid.isNotBlank()
                    && !PublicInfo.oaid.contains("000-00000000")
                    && PublicInfo.oaid != "0"
                    && !PublicInfo.oaid.contains("0000000000000000") -> PublicInfo.gaid

            PublicInfo.androidId.isNotBlank() -> PublicInfo.androidId
            else -> PublicInfo.newKeyId
        }
    }

    /**
     * 初始化各第三方 SDK。
     *
     * 初始化顺序：视频播放器 → 设备标识 → WorkManager → MobileAds → Firebase →
     * 语言 → Facebook → FCM。
     */
    fun initThirdPartySdks(context: Context) {

        // Any Exception during video setup is sent as a level-13 "VodSDKInit-crash" report with
        // its stack trace, and startup continues.
        try {
            TTVideoEngine.setIntValue(9008, 1)
            TTVideoEngine.setIntValue(9016, 1)
            TTVideoEngine.setIntValue(1164, 1)
            TTVideoEngine.setIntValue(1133, 1)
            val cacheDir = File(context.cacheDir, "bytedance_video_cache")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // 900 * 1024 * 1024 = 943,718,400 bytes, which still fits in an Int.
            val cacheConfig = VideoCacheConfig.Builder(context)
                .cacheDir(cacheDir.absolutePath)
                .maxSize(900 * 1024 * 1024)
            VideoSdk.init(
                VideoSdkConfig.Builder()
                    .context(context)
                    .appId("YOUR_VOD_APP_ID")
                    .channel("mya")
                    .appName("RadReel Lite")
                    .version( "2.11.0")
                    .region("GP")
                    .licensePath("assets:///bytedance.lic")
                    .cacheConfig(cacheConfig.build())
                    .build()
            )
            MiscUtils.logMarker("TTVideoEngineLog ："+ AppLogWrapper.getAppLogInstance().userUniqueID)
        } catch (e: Exception) {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            val content = sw.toString()
            AppApi.reportError(13, "VodSDKInit-crash", content)
        }

        // Reset to "0" on every call.
        PublicInfo.tempValue3="0"

        // Reads the values DeviceIds loaded, so initAfterConsent calls DeviceIds.initIds before
        // this method.
        initUserIdentity()
        // WorkManager throws IllegalStateException if it is initialized twice, so this method must
        // run only once per process.
        WorkManager.initialize(context, Configuration.Builder().build())

        // Any failure in MobileAds setup is swallowed, and the completion listener is empty.
        try {
            MobileAds.initialize(AppProxy.application) {}
        } catch (e: Exception) {
        }

        Firebase.crashlytics.setUserId(UserManager.productUserId2.toString())

        // Any handler set earlier is kept and called afterwards. Every uncaught exception is
        // recorded in Crashlytics and sent as a level-13 log with its stack trace.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            val content = sw.toString()
            Firebase.crashlytics.recordException(throwable)
            // 上报崩溃日志
            AppApi.reportError(13, crashLog = content)
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable)
            } else {
                // With no earlier handler, the process is ended here once the crash has been
                // recorded and reported.
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }

        MiscUtils.logMarker("当前语言："+ Locale.getDefault().language)
        LanguageManager.initLanguage()
        // Auto-init and advertiser ID collection are enabled before fullyInitialize, and
        // sdkInitialize follows later, after the deferred-link request.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        // 完整初始化 facebook sdk
        FacebookSdk.fullyInitialize()
        // deferred
        AppLinkData.fetchDeferredAppLinkData(context.applicationContext
        ) { it ->
            if (it?.targetUri != null) {
                // Sent through reportAction, so a failed attribution report enters the retry
                // queue. The level-1 log that follows carries PublicInfo.deepLink, which this
                // callback does not fill from the link data.
                reportAction(NewActionModel(
                    actionType = "attribution_report",
                    actionValue = "101",
                    attributionHost = "facebook"
                ))
                AppApi.reportError(
                    errorType = 1,
                    type = "facebook",
                    message = PublicInfo.deepLink
                )

            }
        }

        FacebookSdk.sdkInitialize(context.applicationContext)
        // The user agent is computed only once and reused after it has been stored.
        if (PublicInfo.appsflyerUserAgent.isBlank()) {
            PublicInfo.appsflyerUserAgent = MiscUtils.getUserAgent(AppUtils.getApp())
        }
        Analytics.initialize(context)
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                // The token is stored first because registerFcmToken takes no token argument.
                PublicInfo.fcmToken = token
                ContentApi.registerFcmToken(QuietObserver())
                MiscUtils.logMarker("FCMToken:$token")
            } else {
                MiscUtils.logMarker(("Fetching FCM registration token failed" + task.exception))
            }
        }

    }

    /**
     * 检查 EU 用户流量，GDPR 合规判定。
     *
     * 初始化广告 SDK 前需调用，根据用户地区决定是否展示 GDPR 弹窗。
     */
    fun checkEuTraffic(callback: ResultCallback<Void>) {
        // Every outcome calls initTorvoLiaAds and then callback.onResult(null), so the caller
        // always proceeds: on error, for non-EU traffic, or after the dialog closes.
        TUSDK.checkIsEuTraffic(AppProxy.application, GdprConsentCallback(callback))
    }

    /**
     * GDPR 合规回调。
     *
     * 根据 EU 流量判定结果弹窗或直接初始化广告 SDK。
     */
    class GdprConsentCallback(resultCallback: ResultCallback<Void>) : NetTrafficeCallback {

        private val callback = resultCallback

        override fun onErrorCallback(errorMsg: String) {
            initTorvoLiaAds()
            callback.onResult(null)
        }

        override fun onResultCallback(isEuTraffic: Boolean) {
            // The consent dialog appears only for EU traffic whose GDPR data level is 2. Every
            // other path starts the ads at once, so TUSDK.init always runs after any consent
            // choice has been made.
            if (isEuTraffic && TUSDK.getGDPRDataLevel(AppProxy.application) == 2) {
                MiscUtils.logMarker(AppUtils.getTopActivity()?.pageClassName)
                TUSDK.showGDPRConsentDialog(AppUtils.getTopActivity()) {
                    initTorvoLiaAds()
                    callback.onResult(null)
                }
            } else {
                initTorvoLiaAds()
                callback.onResult(null)
            }
        }
    }

    /**
     * 隐私同意后的初始化操作。
     *
     * 初始化设备标识并初始化各第三方 SDK。
     */
    fun initAfterConsent() {
        // Must run before initThirdPartySdks, because initUserIdentity reads the IDs loaded here.
        DeviceIds.initIds(AppProxy.application)
        AppInitializer.initThirdPartySdks(AppProxy.application)
    }

    /** 设置应用启动起点时间 */
    fun setStartTime(time: Long) {
        startTime = time
    }

    /**
     * 初始化 TorvoLia 广告 SDK。
     */
    fun initTorvoLiaAds() {
        // Logs the calling thread, since this runs from whichever thread delivers the GDPR
        // callback.
        MiscUtils.logMarker("torvolia 当前线程: " + Thread.currentThread().name)
        val instance = BlueXSdk.getInstance()
        val bXConfig = BXConfig()
        // The BlueX SDK is started with a default BXConfig before TUSDK, which is initialized
        // last.
        instance.init(AppProxy.application, bXConfig)

        val initConfigList: MutableList<TUInitConfig> = ArrayList()
        // dravivan mediation
        initConfigList.add(VallaNiaATInitConfig(AppProxy.application, false))

        val config = TUNetworkConfig.Builder()
            .withInitConfigList(initConfigList)
            .build()
        TUSDK.init(AppProxy.application, "YOUR_TORVOLIA_APP_ID", "YOUR_TORVOLIA_APP_KEY", config)
    }

    /** Android P 及以上且 WebView 尚未初始化时，按进程名设置 WebView 数据目录后缀 */
    fun setWebViewDataDirectorySuffix() {
        // Applies only from API 28. WebView rejects a data directory suffix once it has loaded in
        // the process, so the check comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isWebViewInitialized()) {
            try {
                WebView.setDataDirectorySuffix(Application.getProcessName())
            } catch (e: Exception) {
                TODO("Not yet implemented")
            }
        }
    }

    /** 判断 WebView 是否已初始化 */
    private fun isWebViewInitialized(): Boolean {
        // Reflects on a hidden WebViewFactory field, and any exception returns false, so the
        // caller still attempts to set the suffix.
        return try {
            val crmClass = Class.forName("android.webkit.WebViewFactory")
            val field = crmClass.getDeclaredField("sProviderInstance")
            field.isAccessible = true
            field.get(null) != null
        } catch (e: Exception) {
            false
        }
    }
}
