/*
 * Shared base for the app's screens. It wraps the base context to keep the language configuration
 * and apply a fixed theme, and keeps a resumed flag and a release flag. It offers helpers for
 * loading dialogs, confirm dialogs, the keyboard and the status bar. onCreate registers the
 * activity with the module registry and attaches a lifecycle observer that holds event delegates
 * and Rx disposables. finish and onDestroy both go through releaseResources, whose flag makes
 * dialog release run once. onResume handles debug page naming, an ad-config refresh gated by
 * MiscUtils.loadFlag, one-time hot splash listener setup, and any pending social batch reward
 * dialog.
 */
package com.obvavex.base.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.AdManager
import app.common.AppUtils
import app.common.ResultCallback
import app.event.SocialBatchRewardEvent
import com.blankj.utilcode.util.LanguageUtils
import com.jaeger.library.StatusBarUtil
import com.obvavex.base.R
import com.obvavex.base.app.AppProxy
import com.obvavex.base.dialog.ConfirmDialog
import com.obvavex.base.dialog.LoadingPopup
import com.obvavex.base.dialog.LoadingPopupHelper
import com.obvavex.base.dialog.RewardDialog
import com.obvavex.base.dialog.WhiteConfirmDialog
import com.obvavex.base.model.MessageDataContentBean
import com.obvavex.base.module.AppEventManager
import com.obvavex.base.module.AppInitializer
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.observer.DefaultLifecycleObserver
import com.obvavex.base.util.ActivityHelper
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.SoftInputHelper
import com.obvavex.base.view.activity.SplashActivity
import com.obvavex.base.view.activity.SplashHotActivity
import io.reactivex.disposables.Disposable
import app.rx.RxObserver
import com.obvavex.base.event.EventCenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(){
    /**
     * Before any override configuration is applied, the captured configuration is copied into it,
     * so the override keeps the language settings taken in attachBaseContext; a null override
     * skips the copy.
     */
    class ThemeConfigContextWrapper(base: Context?, private val configuration: Configuration?, themeId: Int) : ContextThemeWrapper(base, themeId) {
        override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
            overrideConfiguration?.setTo(configuration)
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    /**
     * Read only in debug builds by onResume. A non-empty pageNameOverride wins; otherwise
     * skipPageName true reports an empty name instead of the class name.
     */
    var skipPageName = false
    var pageNameOverride: String? = null
    /**
     * Fully qualified runtime class name, which is also passed to the lifecycle observer.
     */
    val pageClassName: String = this.javaClass.name

    /**
     * Set after the first releaseResources so later calls skip the hook, keyboard hide and dialog
     * release.
     */
    private var isResourceCleanedUp = false  // 资源释放标志
    private var loadingDialog: LoadingPopup? = null
    private var waitDialog: LoadingPopupHelper? = null
    private var lastPauseTime: Long = 0
    /**
     * Set true in onCreate and onResume, false in onStop and after release; isSafeToFinish depends
     * on it.
     */
    private var isResumed: Boolean = false  // 生命周期状态标记

    /**
     * Created on first use; onCreate attaches it to the lifecycle, and registerDelegates,
     * bindObserver, unbindObserver and finish all go through this one instance.
     */
    private val lifecycleObserver: DefaultLifecycleObserver by lazy {
        DefaultLifecycleObserver(pageClassName)
    }
    /**
     * Subclass hook called once, first inside releaseResources; any exception it throws is caught
     * and printed there.
     */
    open fun onBeforeRelease() {}

    /**
     * First child of the content frame, which is the root added by setContentView, so read it only
     * after a layout is set.
     */
    val contentView: View
        get() = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)

    val activityContext: Context
        get() = this

    // 保留语言配置并套用主题
    override fun attachBaseContext(newBase: Context) {
        // The language-adjusted context comes first, so the configuration captured on the next
        // line already carries its language.
        val context = LanguageUtils.attachBaseContext(newBase)
        val configuration = context.resources.configuration
        super.attachBaseContext(ThemeConfigContextWrapper(context, configuration, R.style.BlackAppTheme))
    }

    /**
     * Once the reward is shown, type "vip" or "bonus" posts the matching event and any other type
     * posts nothing; onSocialRewardHandled runs for every type.
     */
    fun showSocialBatchRewardDialog(socialBatchRewardBean: MessageDataContentBean) {
        RewardDialog(this, socialBatchRewardBean).showReward {
            when (socialBatchRewardBean.type) {
                "vip" -> EventCenter.getInstance().post(EventCenter.VIP_EVENT)
                "bonus" -> EventCenter.getInstance().post(EventCenter.BONUS_EVENT)
            }
            onSocialRewardHandled()
        }
    }

    /**
     * A null message, or an activity that is destroyed or finishing (see isDestroyed), shows no
     * toast.
     */
    fun showToastIfAlive(message: String?) {
        if (message != null && isAlive()) {
            AppUtils.showToast(message)
        }
    }

    /**
     * One LoadingPopup is created on first call and reused, and showProgress is forwarded to it.
     */
    fun startLoading(showProgress: Boolean = false) {
        if (loadingDialog == null) {
            loadingDialog = LoadingPopup(this)
        }

        if (loadingDialog != null) {
            loadingDialog!!.show(showProgress)
        }
    }

    /**
     * Uses a separate helper from startLoading; close it with dismissProgressDialog, not
     * dismissLoadingAsync.
     */
    fun showProgressDialog() {
        if (waitDialog == null) {
            waitDialog = LoadingPopupHelper(this)
        }

        if (waitDialog != null) {
            waitDialog!!.showLoading()
        }
    }


    /**
     * Posted to the UI thread, so it can be called from a background thread; it does nothing if
     * startLoading never ran.
     */
    fun dismissLoadingAsync() {
        runOnUiThread {
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Runs on the calling thread and does nothing if showProgressDialog never ran.
     */
    fun dismissProgressDialog() {
        if (waitDialog != null) {
            waitDialog!!.dismissLoadingPopup()
        }
    }

    open fun onSocialRewardHandled() {}

    /**
     * Sets alpha (0 to 255) through StatusBarUtil, then replaces the whole systemUiVisibility with
     * one of two fixed values, clearing any flags set earlier.
     */
    fun setStatusBarAlphaForView(view: View, @IntRange(from = 0, to = 255) alpha: Int = 0, fullscreen: Boolean = true) {
        StatusBarUtil.setTranslucentForImageView(this, alpha, view)

        if (fullscreen) {
            window.decorView.systemUiVisibility = 1280
        } else {
            window.decorView.systemUiVisibility = 9216
        }
    }

    fun setStatusBarColor(color: Int, @IntRange(from = 0, to = 255) alpha: Int = 0) {
        StatusBarUtil.setColor(this, color, alpha)
    }

    /**
     * Order: subclass hook, delayed keyboard hide, then dialog release. removeActivity is outside
     * the flag check, so it runs on every call, once from finish and again from onDestroy.
     */
    private fun releaseResources() {
        try {
            if (!isResourceCleanedUp) {
                onBeforeRelease()
                hideKeyboardDefault()

                // 释放对话框
                loadingDialog?.release()
                waitDialog?.release()
            }
            AppProxy.moduleRegistry.removeActivity(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set after the try, so a failure part-way still stops the guarded steps from running
        // again.
        isResourceCleanedUp = true
        isResumed = false
    }

    /**
     * Empty-string defaults are passed as they are, and cancel is passed before ensure. The
     * callback gets true on OK and false on cancel; a null callback gets nothing.
     */
    fun showConfirmDialogWhite(
        ensure: String = "",
        cancel: String = "",
        content: CharSequence,
        cancelable: Boolean = true,
        callback: ResultCallback<Boolean>? = null
    ) {
        WhiteConfirmDialog(
            this, content,
            cancel, ensure, cancelable,
            WhiteConfirmCallback(callback)
        ).showSafely()
    }


    /**
     * Uses the string resources for both buttons and is always cancelable.
     */
    fun showConfirmDialog(content: CharSequence, callback: ResultCallback<Boolean>?) {
        val ensure = getString(R.string.Confirm)
        val cancel = getString(R.string.cancel)
        this.showCustomConfirmDialog(ensure, cancel, content, true, callback)
    }

    /**
     * Open hook that clears the focused view's keyboard after 100 ms; releaseResources calls it.
     */
    open fun hideKeyboardDefault() {
        this.hideKeyboard(null, 100L)
    }

    /**
     * Adapts the dialog listener to one Boolean result: onOk gives true and onCancel gives false.
     */
    class CustomConfirmCallback(private val callback: ResultCallback<Boolean>?) : ConfirmDialog.ConfirmListenerAdapter() {
        override fun onOk() {
            callback?.onResult(true)
        }

        override fun onCancel() {
            callback?.onResult(false)
        }
    }

    class WhiteConfirmCallback(private val callback: ResultCallback<Boolean>?) : WhiteConfirmDialog.WhiteConfirmListenerAdapter() {
        override fun onOk() {
            callback?.onResult(true)
        }

        override fun onCancel() {
            callback?.onResult(false)
        }
    }

    fun showCustomConfirmDialog(
        ensure: String,
        cancel: String,
        content: CharSequence,
        cancelable: Boolean,
        callback: ResultCallback<Boolean>?
    ) {
        ConfirmDialog(
            this, content, cancel, ensure,
            cancelable, CustomConfirmCallback(callback)
        ).showSafely()
    }

    /**
     * With a view, its window token is used; without one, it hides only if the input method is
     * active and something has focus. A delay of 0 runs now, and any other value posts via
     * MiscUtils.postRunnable, so focus is read when the runnable runs.
     */
    fun hideKeyboard(view: View?, delayMs: Long) {
        if (delayMs == 0L) {
            val imm = this.applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val focusedView = this.currentFocus
            if (view != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            } else if (imm.isActive && focusedView != null) {
                imm.hideSoftInputFromWindow(focusedView.windowToken, 2)
            }
        } else {
            MiscUtils.postRunnable(delayMs,
                Runnable {
                    val imm =
                        this.applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    val focusedView = this.currentFocus
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    } else if (imm.isActive && focusedView != null) {
                        imm.hideSoftInputFromWindow(focusedView.windowToken, 2)
                    }
                },
            )
        }
    }

    /**
     * Scheduled on the input view's own postDelayed, 100 ms by default.
     */
    fun showKeyboard(inputView: EditText, delayMs: Long = 100L) {
        inputView.postDelayed({ SoftInputHelper.showKeyboard(this, inputView) }, delayMs)
    }

    /**
     * False once finishing, not only once destroyed, because isDestroyed is overridden.
     */
    fun isAlive(): Boolean {
        return !isDestroyed
    }

    /**
     * Needs isResumed, which onStop clears, so a stopped activity is never safe here.
     */
    fun isSafeToFinish(): Boolean {
        return isResumed && !isFinishing && !isDestroyed
    }

    /**
     * Same as setStatusBarAlphaForView with alpha 0.
     */
    fun setTranslucentStatusBar(view: View, fullscreen: Boolean) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view)
        if (fullscreen) {
            window.decorView.systemUiVisibility = 1280
        } else {
            window.decorView.systemUiVisibility = 9216
        }
    }

    /**
     * The resource id is resolved through AppUtils.getColor before it is set on the window.
     */
    fun setNavigationBarColorRes(colorId: Int) {
        window.navigationBarColor = AppUtils.getColor(colorId)
    }


    /**
     * Wraps the single type in a one-element array.
     */
    fun registerDelegate(eventType: Int, delegate: EventCenter.Delegate) {
        this.registerDelegates(intArrayOf(eventType), delegate)
    }

    /**
     * Ignored once destroyed or finishing; the lifecycle observer holds the delegate from then on.
     */
    fun registerDelegates(eventTypes: IntArray, delegate: EventCenter.Delegate) {
        if (isDestroyed) {
            return
        }

        lifecycleObserver.addObserver(eventTypes, delegate)
    }


    /**
     * The decor view first handles insets its usual way, then the listener returns them with the
     * top system-window inset set to 0 and the other sides kept. requestApplyInsets starts a pass
     * so this takes effect now.
     */
    fun setupWindowInsets() {
        val decorView = window.decorView
        decorView.setOnApplyWindowInsetsListener { view, insets -> // 消费凹口区域
            val consumed = view.onApplyWindowInsets(insets)
            consumed.replaceSystemWindowInsets(
                consumed.systemWindowInsetLeft,
                0,
                consumed.systemWindowInsetRight,
                consumed.systemWindowInsetBottom
            )
        }
        ViewCompat.requestApplyInsets(decorView)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    /**
     * Skipped once destroyed or finishing; otherwise the lifecycle observer stores the disposable
     * keyed by its observer.
     */
    fun bindObserver(observer: RxObserver<*>, disposable: Disposable) {
        if (!isDestroyed) {
            lifecycleObserver.addDisposable(observer, disposable)
        }
    }

    /**
     * Removes by observer key and has no destroyed check.
     */
    fun unbindObserver(observer: RxObserver<*>) {
        lifecycleObserver.removeDisposable(observer)
    }

    /**
     * Records the pause time; debug builds call AppInitializer.preInit on every pause.
     */
    override fun onPause() {
        super.onPause()
        this.lastPauseTime = System.currentTimeMillis()
        if (AppConfig.isDebug) {
            AppInitializer.preInit(this)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        isResumed = true
        AppProxy.moduleRegistry.addActivity(this@BaseActivity)
        ActivityHelper.init()
        lifecycle.addObserver(lifecycleObserver)
        setNavigationBarColorRes(R.color.black)
    }

    /**
     * Runs after onCreate, so the layout's root exists. On SDK 34+ the root gets left and right
     * cutout padding and bottom navigation-bar padding, keeps its top padding, and the insets pass
     * on unchanged; with no child nothing happens.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 34) {
            val contentView = findViewById<View>(android.R.id.content) as? ViewGroup
            val firstChild = contentView?.getChildAt(0)
            firstChild?.let { view ->
                ViewCompat.setOnApplyWindowInsetsListener(view) { currentView, insets ->
                    val displayCutout =
                        insets.getInsets(WindowInsetsCompat.Type.displayCutout())
                    val navigationBars =
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars())

                    currentView.setPadding(
                        displayCutout.left,
                        currentView.paddingTop,
                        displayCutout.right,
                        navigationBars.bottom
                    )
                    insets
                }
            }
        }
    }

    /**
     * Any exception from the platform call is discarded, so a rejected orientation request leaves
     * the orientation as it was.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (_: Exception) {
        }
    }

    /**
     * Color with alpha 0, then systemUiVisibility is replaced by the light-status-bar flag alone,
     * dropping other visibility flags.
     */
    fun transparentStatusBar(color: Int) {
        StatusBarUtil.setColor(this, color, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    public override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * From here until the next onResume, onBackPressed calls finish directly.
     */
    override fun onStop() {
        super.onStop()
        isResumed = false  // 标记生命周期状态
    }

    /**
     * Releases before super.onDestroy; if finish already ran, only removeActivity repeats.
     */
    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }

    /**
     * When the activity is not resumed, or is finishing or destroyed, it calls finish instead of
     * the default back handling.
     */
    override fun onBackPressed() {
        if (isSafeToFinish()) {
            super.onBackPressed()
        } else {
            finish()
        }
    }



    /**
     * Counts finishing as destroyed, so isAlive, registerDelegates, bindObserver and
     * isSafeToFinish all treat a finishing activity as gone.
     */
    override fun isDestroyed(): Boolean {
        return super.isDestroyed() || super.isFinishing()
    }

    /**
     * Releases dialogs and the observer's delegates and disposables before super.finish, without
     * waiting for onDestroy.
     */
    override fun finish() {
        // 主动释放资源
        releaseResources()
        lifecycleObserver.release()
        super.finish()
    }

    /**
     * Marks the activity resumed first, so isSafeToFinish works while the rest of this method
     * runs.
     */
    override fun onResume() {
        super.onResume()
        this.isResumed = true
        if (AppConfig.isDebug) {
            // 设置页面名称（支持覆盖）
            val name = if (!pageNameOverride.isNullOrEmpty()) {
                pageNameOverride!!
            } else if (!skipPageName) {
                this.javaClass.name
            } else {
                ""
            }
            AppInitializer.setPageName(this, name)
        }

        // With no top activity, or one whose simple class name is "S", nothing is scheduled.
        // Otherwise, if loadFlag for the key with a 600000 ms window returns true, fetchAdConfig
        // runs 5000 ms later.
        val activity = AppUtils.getTopActivity()
        if (activity != null && activity.javaClass.simpleName != "S") {
            val loadFlag = MiscUtils.loadFlag("refreshAd_config", 10 * 60 * 1000L)
            if (loadFlag) {
                MiscUtils.postRunnable(5000L,
                    Runnable { AdManager.fetchAdConfig() },
                )
            }
        }

        // Runs only while the listener flag is off, then turns it on: it registers the listener,
        // stamps launchTime and, if a hot ad is due, starts SplashHotActivity 400 ms later from
        // whichever activity is on top then.
        if (!AppEventManager.isHotSplashListenerEnabled()) {
            AppEventManager.setHotSplashListenerEnabled(true)
            AppEventManager.registerListener()
            AppConfig.launchTime = System.currentTimeMillis()

            if (AdManager.shouldShowHotAd()) {
                MiscUtils.postRunnable(400L,
                    Runnable {
                        val currentActivity = AppUtils.getTopActivity()
                        if (currentActivity != null) {
                            SplashHotActivity.start(currentActivity)
                        }
                    },
                )
            }
        }

        // Checked on every resume, so a non-null value shows the reward dialog again each time
        // while it stays set.
        handleSocialBatchReward(PublicInfo.messageDataContent)
    }

    override fun onStart() {
        super.onStart()

        // On SDK 34+ this sets short-edges cutout mode each time the activity starts.
        if (Build.VERSION.SDK_INT >= 34) {
            window.attributes?.let {
                it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    /**
     * The log always prints PublicInfo.messageDataContent, not the argument; a null argument shows
     * nothing.
     */
    fun handleSocialBatchReward(socialBatchRewardBean: MessageDataContentBean?) {
        Log.d("SocialBatchReward", "socialBatchRewardBean : " + PublicInfo.messageDataContent)
        if (socialBatchRewardBean != null) {
            showSocialBatchRewardDialog(socialBatchRewardBean)
        }
    }

    /**
     * SDK 29+ reads a secure setting and older versions read a global one, each compared to a
     * fixed value; a missing setting returns false.
     */
    fun isGestureNavigation(context: Context): Boolean {
        val cr = context.contentResolver
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                if (Settings.Secure.getInt(cr, "navigation_mode") == 2) {
                    return true
                }
            } else {
                if (Settings.Global.getInt(cr, "navigation_bar_gesture_hint") == 1) {
                    return true
                }
            }
        } catch (_: Settings.SettingNotFoundException) {
        }
        return false
    }

    /**
     * Delivered on the main thread; events with a null bean, or received on either splash screen,
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SocialBatchRewardEvent) {
        val socialBatchRewardBean = event.socialBatchRewardBean
        if (socialBatchRewardBean != null &&
            this !is SplashActivity &&
            this !is SplashHotActivity
        ) {
            handleSocialBatchReward(socialBatchRewardBean)
        }
    }
}
