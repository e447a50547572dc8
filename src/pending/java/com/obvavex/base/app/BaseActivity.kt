/*
 * A base activity for pages that keeps liveness flags (released, resumed), registers itself in
 * ActivityStackManager.stack in onCreate and forwards lifecycle events to a lazily created image
 * loader. Teardown goes through 释放资源 from finish, onBackPressed and onDestroy, and the released
 * flag limits the subclass hook and dialog release to the first call. Permission requests and
 * activity results are answered through pending callbacks kept in fields and read when the system
 * result arrives. Coroutine scopes, event observers and disposables are delegated to a lifecycle
 * observer added in onCreate, while dialog, toast, keyboard and status bar helpers wrap other
 * classes.
 */
package com.obvavex.base.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.Oooo000_2
import com.jaeger.library.StatusBarUtil
import com.obvavex.base.R
import com.obvavex.base.components.EventDispatcher
import com.obvavex.base.components.MediaManager
import com.obvavex.base.dialog.ConfirmDialog
import com.obvavex.base.dialog.LoadingDialog
import com.obvavex.base.dialog.ProgressDialog
import com.obvavex.base.dialog.SingleButtonDialog
import com.obvavex.base.dialog.TitleDialog
import com.obvavex.base.dialog.WhiteConfirmDialog
import com.obvavex.base.model.AccountUtils
import com.obvavex.base.model.AdWatchPrefs
import com.obvavex.base.model.ApiConfig
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.InputMethodHelper
import com.obvavex.base.util.OrientationHelper
import com.obvavex.base.util.PathHelper
import imageloader.ImageLoader
import imageloader.ImageLoaders
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import observer.EventObserver
import support.ResourceProvider
import support.ResultCallback
import tracker.ActionTracker

/**
 * 基础Activity：统一生命周期治理、权限检查、图片加载、输入法管理等。
 * 提供协程作用域、事件观察、权限请求链、状态栏配置等能力。
 */
abstract class BaseActivity : AppCompatActivity() {

    // ===== 字段 =====
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first showProgressDialog call and reused after that; its release() runs in
     * 释放资源.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Stays null until getImageLoader first creates it, so every lifecycle forward below uses a
     * null-safe call and does nothing until then.
     */
    private var requestManager: ImageLoader? = null
    /**
     * onActivityResult reads this and clears it before invoking it; 释放资源 also nulls it.
     */
    private var pendingResultCallback: ResultCallback<Triple<Int, Int, Intent?>>? = null
    /**
     * Set only when a system permission dialog is actually started, and read in
     * onRequestPermissionsResult when the request code matches.
     */
    private var pendingPermissionCallback: ResultCallback<Boolean>? = null
    /**
     * Wall-clock milliseconds of the most recent onPause.
     */
    private var lastPauseTime = 0L
    /**
     * Set by 释放资源 and never reset, so once true, getImageLoader returns null for the rest of this
     * instance's life.
     */
    private var released = false
    /**
     * True after onCreate, onResume and onActivityResult, false after onStop and 释放资源;
     * isForeground requires it.
     */
    private var resumed = false
    val pageClassName: String = javaClass.name
    private var pageName: String? = null  // 页面名称（用于追踪）
    private var pageNameHidden = false  // 页面名称可见性

    /**
     * Created on first access; onCreate adds it to the lifecycle, and finish and onBackPressed
     * call release() on it directly.
     */
    private val lifecycleObserver by lazy { DefaultLifecycleObserver(pageClassName) }

    // ===== 可被子类覆写的钩子 =====

    /**
     * 返回 Context 引用
     */
    fun getContext(): Context {
        return this@BaseActivity
    }

    /**
     * 在 onResume 时调用，子类可覆写
     */
    open fun needsRefreshOnResume(): Boolean {
        return false
    }

    // ===== 图片加载 =====

    /**
     * 获取图片加载器实例，Activity已销毁返回null
     */
    fun getImageLoader(): ImageLoader? {
        // The overridden isDestroyed is also true while finishing, so no loader is created for a
        // page that is closing.
        if (isDestroyed() || released) {
            return null
        }
        if (requestManager == null) {
            // Cached, so later calls and the lifecycle forwards all use this same loader.
            requestManager = ImageLoaders.with(this@BaseActivity)
        }
        return requestManager
    }

    // ===== 生命周期状态 =====

    /**
     * 释放页面时调用，子类覆写以释放额外的资源
     */
    open fun onReleaseResources() {
        // 默认空实现，子类可覆写
    }

    /**
     * 延迟隐藏输入法
     */
    open fun hideKeyboard() {
        // Passing a null view makes hideKeyboardNow hide against whatever view holds focus once
        // the 100 ms delay is up.
        hideSoftInput(null, 100L)
    }

    /**
     * Activity是否存活
     */
    fun isAlive(): Boolean {
        return !isDestroyed()
    }


    /**
     * Activity是否在前台运行
     */
    fun isForeground(): Boolean {
        // Uses the overridden isDestroyed, so a finishing page is never foreground even while
        // resumed is still true.
        return resumed && !isFinishing() && !isDestroyed()
    }

    // ===== 协程作用域与事件观察 =====

    /**
     * 获取当前协程作用域（绑定到生命周期）
     */
    fun getCoroutineScope(): CoroutineScope {
        return lifecycleObserver.createScope()
    }

    /**
     * 发送空结果回调
     */
    private fun notifyEmptyResult(callback: ResultCallback<Void>?, result: Any?) {
        callback?.onResult(null)
    }

    /**
     * 去除顶部系统窗口间距
     */
    private fun zeroBottomInset(view: View, windowInsets: WindowInsets): WindowInsets {
        // The view consumes the insets first, then a copy keeps left, right and bottom and sets
        // top to 0; for example (0, 72, 0, 48) becomes (0, 0, 0, 48).
        val ApplyedInsets = view.onApplyWindowInsets(windowInsets)
        return ApplyedInsets.replaceSystemWindowInsets(
            ApplyedInsets.systemWindowInsetLeft,
            0,
            ApplyedInsets.systemWindowInsetRight,
            ApplyedInsets.systemWindowInsetBottom
        )
    }

    // ===== 权限管理 =====

    /**
     * 检查并申请权限
     */
    private fun requestPermissionsIfNeeded(
        permissions: Array<String>,
        isRequired: Boolean,
        deniedMessage: String?,
        callback: ResultCallback<Boolean>?
    ) {
        // Destroyed or finishing pages answer false without asking the system.
        if (isDestroyed()) {
            callback?.onResult(false)
            return
        }

        val deniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result puts the permission in the
            // denied list.
            if (ContextCompat.checkSelfPermission(
                    ResourceProvider.getAppContext(),
                    permission
                ) != 0
            ) {
                deniedPermissions.add(permission)
            }
        }

        // All granted, or an empty permissions array, answers true with no system dialog.
        if (deniedPermissions.isEmpty()) {
            callback?.onResult(true)
            return
        }

        // The preference key is built only from the permissions still denied, so different denied
        // subsets read different stored flags.
        val permissionKey = PathHelper.join(deniedPermissions, "&")
        // When not required, the system dialog is shown only if AdWatchPrefs holds true for this
        // key; otherwise the caller gets false at once.
        if (isRequired || AdWatchPrefs.getBoolean("permissions_$permissionKey")) {
            // Stored before the request so the result handler can reach it; a second request
            // started before the first result arrives replaces it.
            pendingPermissionCallback = callback
            ActivityCompat.requestPermissions(
                this@BaseActivity,
                deniedPermissions.toTypedArray(),
                AccountUtils.PERMISSION_REQUEST_CODE
            )
        } else {
            callback?.onResult(false)
            if (!deniedMessage.isNullOrBlank()) {
                showToast(deniedMessage)
            }
        }
    }

    // ===== 资源释放 =====

    /**
     * 释放页面资源（对话框、页面栈等）
     */
    private fun 释放资源() {
        try {
            // Only the first call runs the subclass hook, keyboard hide and dialog release; stack
            // removal and callback clearing run on every call.
            if (!released) {
                onReleaseResources()
                hideKeyboard()
                loadingDialog?.release()
                progressDialog?.release()
            }
            ActivityStackManager.stack.remove(this@BaseActivity)
            pendingResultCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set after the try block, so a page counts as released even when the hook or a dialog
        // release threw.
        released = true
        resumed = false
    }

    // ===== 输入法 =====

    private fun showKeyboardNow(activity: BaseActivity, editText: EditText) {
        InputMethodHelper.showKeyboard(activity, editText)
    }

    private fun hideKeyboardNow(activity: BaseActivity, view: View?) {
        val inputMethodManager = activity.applicationContext.getSystemService("input_method") as InputMethodManager
        // With no view given, hiding uses the focused view's window token and happens only if the
        // input method is active and something has focus.
        if (view == null && inputMethodManager.isActive && activity.currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } else if (view != null) {
            // An explicit view hides against its own window token with flags 0.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // ===== Activity生命周期覆写 =====

    override fun attachBaseContext(baseContext: Context) {
        val context = Oooo000_2.ʿ(baseContext)
        // This configuration is captured once and copied into any override configuration applied
        // later, so an override cannot replace it.
        val configuration = context.resources.configuration
        // Each page's base context is wrapped in a theme wrapper fixed to R.style.BlackAppTheme.
        super.attachBaseContext(object : ContextThemeWrapper(context, R.style.BlackAppTheme) {
            override fun applyOverrideConfiguration(config: Configuration?) {
                config?.setTo(configuration)
                super.applyOverrideConfiguration(config)
            }
        })
    }

    override fun finish() {
        // Releases before super.finish(); the 释放资源 call from onDestroy that follows skips the
        // one-time part because released is already true.
        释放资源()
        lifecycleObserver.release()
        super.finish()
    }

    override fun isDestroyed(): Boolean {
        // Finishing counts as destroyed, so the checks in getImageLoader, isAlive, observeIds,
        // bindDisposable and the permission flow all treat a closing page as gone.
        return super.isDestroyed() || super.isFinishing()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result marks the page resumed again, before onResume runs.
        resumed = true
        super.onActivityResult(requestCode, resultCode, data)
        // Read and cleared before the call, so a callback that stores a new pending callback keeps
        // it.
        val callback = pendingResultCallback
        pendingResultCallback = null
        callback?.onResult(Triple(requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        // A foreground page releases and then takes the default back handling; any other page goes
        // through finish instead.
        if (isForeground()) {
            释放资源()
            lifecycleObserver.release()
            super.onBackPressed()
        } else {
            finish()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Translucent or floating windows get their orientation fixed before super.onCreate;
        // setRequestedOrientation below then returns early for them.
        if (OrientationHelper.isTranslucentOrFloating(this@BaseActivity)) {
            OrientationHelper.fixOrientation(this@BaseActivity)
        }
        super.onCreate(savedInstanceState)
        // Other pages are locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        resumed = true
        // Added here and removed in 释放资源.
        ActivityStackManager.stack.add(this@BaseActivity)
        OrientationHelper.restoreOrientation()
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onDestroy() {
        // Releases the page before the loader's onDestroy and before super.onDestroy.
        释放资源()
        requestManager?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requestManager?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        MediaManager.reset()
        lastPauseTime = System.currentTimeMillis()
        requestManager?.ⁱ()

        // Only records a page end when tracking is enabled, paired with trackPageStart in
        // onResume.
        if (ApiConfig.isTrackingEnabled()) {
            ActionTracker.trackPageEnd(this@BaseActivity)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to super.
        if (requestCode == AccountUtils.PERMISSION_REQUEST_CODE) {
            val callback = pendingPermissionCallback
            // Mismatched lengths or an empty result, as when the request is cancelled, count as
            // denial.
            if (permissions.size != grantResults.size || grantResults.isEmpty()) {
                callback?.onResult(false)
            } else {
                // One non-granted entry ends the loop with false; for example [0, -1] gives false
                // and [0, 0] gives true.
                for (grantResult in grantResults) {
                    if (grantResult != 0) {
                        callback?.onResult(false)
                        return
                    }
                }
                callback?.onResult(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        requestManager?.ﹳ()

        needsRefreshOnResume()
        if (ApiConfig.isTrackingEnabled()) {
            val currentPageName = pageName
            // A non-empty pageName wins, otherwise the class name unless hidden, otherwise ""; for
            // example pageName null with pageNameHidden true tracks "".
            val name = if (!currentPageName.isNullOrEmpty()) currentPageName else if (!pageNameHidden) javaClass.name else ""
            ActionTracker.trackPageStart(this@BaseActivity, name)
        }
    }

    override fun onStart() {
        super.onStart()
        requestManager?.onStart()
    }

    override fun onStop() {
        super.onStop()
        requestManager?.onStop()
        // Cleared on stop, not pause, so isForeground stays true between onPause and onStop.
        resumed = false
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        requestManager?.onTrimMemory(level)
    }

    override fun setRequestedOrientation(requestedConfiguration: Int) {
        // Translucent or floating windows ignore every orientation request, including the portrait
        // lock from onCreate.
        if (OrientationHelper.isTranslucentOrFloating(this@BaseActivity)) {
            return
        }
        // Any exception from the platform call is swallowed and the orientation is left unchanged.
        try {
            super.setRequestedOrientation(requestedConfiguration)
        } catch (_: Exception) {
        }
    }

    // ===== 事件观察 =====

    /**
     * 移除事件观察者
     */
    fun removeEventObserver(observer: EventObserver<*>) {
        lifecycleObserver.removeDisposable(observer)
    }

    // ===== 对话框与Toast =====

    fun showTitleDialog(
        title: String,
        content: CharSequence,
        ensure: String = "确定",
        cancel: String = "取消",
        autoShow: Boolean = true,
        listener: ResultCallback<Boolean>? = null
    ) {
        // The cancel text is passed before the ensure text, and show() is called whatever autoShow
        // holds.
        val titleDialog = TitleDialog(
            this@BaseActivity,
            title,
            content,
            cancel,
            ensure,
            autoShow,
            listener
        )
        titleDialog.show()
    }

    /**
     * 显示Toast消息
     */
    fun showToast(message: String?) {
        // A null message or a destroyed or finishing page shows nothing.
        if (message != null && isAlive()) {
            ResourceProvider.showToast(message)
        }
    }

    fun startLoading(autoShow: Boolean = false) {
        // One LoadingDialog per page, created on first use and reused; stopLoading only dismisses
        // it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this@BaseActivity)
        }
        loadingDialog?.show(autoShow)
    }

    fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this@BaseActivity)
        }
        progressDialog?.show()
    }

    fun stopLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * 关闭进度对话框
     */
    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    fun setPageNameHidden(hidden: Boolean) {
        pageNameHidden = hidden
    }

    fun bindScope(scope: CoroutineScope) {
        lifecycleObserver.cancelScope(scope)
    }

    fun setPageName(name: String?) {
        pageName = name
    }

    // ===== UI辅助 =====

    /**
     * 设置导航栏颜色
     */
    fun setNavigationBarColor2(color: Int) {
        // The value goes through ResourceProvider.resolveColor before it reaches the window.
        window.setNavigationBarColor(ResourceProvider.resolveColor(color))
    }

    /**
     * 设置ImageView类型的状态栏透明
     */
    fun setStatusBarTransparentForView(view: View, isWhiteTheme: Boolean) {
        // The translucent alpha is fixed at 0 here; setStatusBarAlphaForView takes it as a
        // parameter.
        StatusBarUtil.setTranslucentForImageView(this@BaseActivity, 0, view)
        if (isWhiteTheme) {
            window.decorView.setSystemUiVisibility(1280)
        } else {
            window.decorView.setSystemUiVisibility(9216)
        }
    }

    fun observeId(id: Int, observer: EventDispatcher.Observer) {
        // A single id is wrapped in a one-element array so both forms share one registration path.
        observeIds(intArrayOf(id), observer)
    }

    fun setStatusBarColor2(color: Int) {
        StatusBarUtil.setColor(
            this@BaseActivity,
            color,
            0
        )
        // The window needs this flag before it draws its own system bar background colors.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.setSystemUiVisibility(8192)
    }

    fun observeIds(ids: IntArray, observer: EventDispatcher.Observer) {
        // Destroyed or finishing pages skip registration silently, and nothing is reported to the
        // caller.
        if (isDestroyed()) {
            return
        }
        lifecycleObserver.registerEventObserver(ids, observer)
    }

    fun bindDisposable(observer: EventObserver<*>, disposable: Disposable) {
        if (isDestroyed()) {
            return
        }
        lifecycleObserver.addDisposable(observer, disposable)
    }

    fun checkAudioPermissions(
        requiresPermission: Boolean = false,
        callback: ResultCallback<Boolean>?
    ) {
        // With the default requiresPermission false, the system dialog only appears when the
        // stored flag is true, and no denial toast is passed.
        requestPermissionsIfNeeded(arrayOf("android.permission.RECORD_AUDIO"), requiresPermission, null, callback)
    }

    fun applyWindowInsetsListener() {
        val decorView = window.decorView
        // Replaces any earlier listener on the decor view; requestApplyInsets then starts a new
        // inset pass so the top inset is dropped at once.
        decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            zeroBottomInset(view, windowInsets)
        }
        ViewCompat.requestApplyInsets(decorView)
        // Transparent status bar color so the content drawn under it shows through.
        window.setStatusBarColor(ContextCompat.getColor(this@BaseActivity, android.R.color.transparent))
    }

    fun showConfirmDialog(
        confirmText: String,
        cancelText: String,
        content: CharSequence,
        autoShow: Boolean,
        listener: ResultCallback<Boolean>?
    ) {
        val confirmDialog = ConfirmDialog(
            this@BaseActivity,
            content,
            cancelText,
            confirmText,
            autoShow,
            object : ConfirmDialog.Callback() {
                override fun 确定() {
                    listener?.onResult(true)
                }

                override fun 取消() {
                    listener?.onResult(false)
                }
            }
        )
        confirmDialog.show()
    }

    /**
     * 显示默认确认对话框（使用默认文案）
     */
    fun showDefaultConfirmDialog(
        content: CharSequence,
        listener: ResultCallback<Boolean>?
    ) {
        // Uses the string resources for the button texts and always shows automatically.
        showConfirmDialog(
            getString(R.string.Confirm),
            getString(R.string.cancel),
            content,
            true,
            listener
        )
    }

    fun checkStoragePermissions(
        requiresPermission: Boolean = false,
        showToast: Boolean = true,
        callback: ResultCallback<Boolean>?
    ) {
        // showToast only decides whether the fixed denial message is passed; requiresPermission
        // controls whether the system dialog can appear.
        requestPermissionsIfNeeded(
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
            requiresPermission,
            if (showToast) "\u6ca1\u6709\u6587\u4ef6\u5b58\u50a8\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f" else null,
            callback
        )
    }

    /**
     * 显示白色主题确认对话框（指定主按钮/取消按钮文案）
     */
    fun showConfirmDialogWhite(
        confirmText: String = "",
        cancelText: String = "",
        content: CharSequence,
        autoShow: Boolean = true,
        listener: ResultCallback<Boolean>? = null
    ) {
        // Empty default texts are passed to WhiteConfirmDialog unchanged.
        val dialog = WhiteConfirmDialog(
            this@BaseActivity,
            content,
            cancelText,
            confirmText,
            autoShow,
            object : WhiteConfirmDialog.Callback() {
                override fun 确定() {
                    listener?.onResult(true)
                }

                override fun 取消() {
                    listener?.onResult(false)
                }
            }
        )
        dialog.show()
    }

    /**
     * 延迟显示输入法
     */
    fun showKeyboard(editText: EditText, delayMillis: Long = 100L) {
        // Posted on the EditText itself, so the keyboard is requested after delayMillis from that
        // view's message queue.
        editText.postDelayed({ showKeyboardNow(this@BaseActivity, editText) }, delayMillis)
    }

    /**
     * The alpha is limited to 0..255 by the annotation and defaults to 0, which matches
     * setStatusBarTransparentForView.
     */
    fun setStatusBarAlphaForView(view: View, @IntRange(from = 0, to = 255) alpha: Int = 0, isWhiteTheme: Boolean = true) {
        StatusBarUtil.setTranslucentForImageView(this@BaseActivity, alpha, view)
        if (isWhiteTheme) {
            window.decorView.setSystemUiVisibility(1280)
        } else {
            window.decorView.setSystemUiVisibility(9216)
        }
    }

    /**
     * 获取内容区域的根View
     */
    fun getContentRootView(): View {
        // Returns the first child of the android.R.id.content frame, which holds the layout set
        // through setContentView.
        return (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
    }

    /**
     * 显示强提示弹窗
     */
    fun showStrongDialog(content: CharSequence, listener: ResultCallback<Void>? = null) {
        // The named arguments pick the four-parameter overload, with its default confirm text.
        showStrongDialog(content = content, autoShow = true, listener = listener)
    }

    /**
     * 隐藏输入法
     */
    fun hideSoftInput(editText: View?, delayMillis: Long) {
        // A zero delay hides synchronously; any other delay is posted to the main thread.
        if (delayMillis == 0L) {
            hideKeyboardNow(this@BaseActivity, editText)
        } else {
            CommUtil.postDelayedToMainThread(delayMillis) { hideKeyboardNow(this@BaseActivity, editText) }
        }
    }

    fun showStrongDialog(
        confirmText: String = "确定",
        content: CharSequence,
        autoShow: Boolean = true,
        listener: ResultCallback<Void>? = null
    ) {
        // The dialog's result is dropped in notifyEmptyResult, so the listener always receives
        // null.
        val singleButtonDialog = SingleButtonDialog(
            this@BaseActivity,
            content,
            confirmText,
            autoShow
        ) { res -> notifyEmptyResult(listener, res) }
        singleButtonDialog.show()
    }
}
