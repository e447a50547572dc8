/*
 * Gathers app-wide helpers in one object that reads the Application from AppProxy once, when the
 * object is first used, and caches its display metrics at that moment. Context checks all go
 * through findActivity, which walks the ContextWrapper chain, and isActivityAlive,
 * isActivityUsable and findBaseActivity build on it. Toasts and loading calls target the top
 * BaseActivity from the module registry, and toasts fall back to the Application when none is on
 * top. Resource, clipboard and network helpers resolve through the Application context, so they
 * work without any live Activity.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.glide.util.GlideUtil

import com.obvavex.base.R
import com.obvavex.base.app.AppProxy
import com.obvavex.base.base.BaseActivity

/**
 * 应用基础工具单例
 *
 * 提供应用级别的常用操作：
 * - Application/Activity 获取与状态判断
 * - Toast 显示
 * - Activity 生命周期状态检查（存活/可操作）
 * - 屏幕尺寸获取（含状态栏/导航栏）
 * - 网络类型检测（WiFi/移动数据）
 * - 资源获取（颜色、Drawable、字符串、尺寸）
 * - 剪贴板操作（读取/清除）
 * - Dp 与像素转换
 * - 视频缩略图加载
 * - 顶部 Activity 刷新与关闭 Loading
 */
object AppUtils {
    /**
     * Read during object initialization, so AppProxy.application must already be set before any
     * member of AppUtils is first touched.
     */
    private val app: Application = AppProxy.application
    private val metrics: DisplayMetrics = app.resources.displayMetrics
    /**
     * Both sizes are captured once at initialization and never refreshed, so they keep those
     * values after rotation or a window size change.
     */
    private val screenWidth = metrics.widthPixels
    private val screenHeight = metrics.heightPixels
    private var networkType: String = ""
    /**
     * Zero means not yet measured; getRealScreenHeight fills it on its first call.
     */
    private var cachedRealHeight: Int = 0
    @JvmStatic
    fun getApp(): Application = app
    @JvmStatic
    fun getTopActivity(): BaseActivity? = AppProxy.moduleRegistry.getTopActivity()

    /**
     * 判断指定上下文是否属于存活的 Activity
     *
     * @return true 表示 Activity 存活
     */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        // A null context, or a chain that holds no Activity, gives false.
        val activity = findActivity(context) ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * 查找指定上下文对应的 Activity（遍历 Context 包装链，最多 10 层）
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx: Context? = context
        var count = 0
        // The counter caps the walk at ten wrappers, and a context that is not a ContextWrapper
        // ends it with null; e.g. an Activity wrapped twice is returned on the third pass, because
        // Activity is itself a ContextWrapper.
        while (ctx is ContextWrapper && ++count <= 10) {
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * 查找指定上下文对应的 BaseActivity 实例
     */
    @JvmStatic
    fun findBaseActivity(context: Context): BaseActivity? =
        findActivity(context) as? BaseActivity

    /** 显示非空白提示文本 */
    fun showNonEmptyToast(text: String?) {
        if (!text.isNullOrBlank()) showToast(text)
    }

    /** 显示提示文本（可自定义位置） */
    fun showToast(text: String, gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL) {
        // Falls back to the Application context when no BaseActivity is registered on top.
        val ctx = getTopActivity() ?: getApp()
        // The layout's root view must be a TextView, or this cast throws.
        val view = LayoutInflater.from(ctx).inflate(R.layout.toast_simple, null) as TextView
        view.setText(text)
        Toast(ctx).apply {
            setGravity(gravity, 0, 0)
            // An eight-character message gets LENGTH_LONG, while a seven-character one gets
            // LENGTH_SHORT.
            duration = if (text.length > 7) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            setView(view)
            show()
        }
    }

    /** 当前最顶部 Activity 开始 Loading（由 closeTopActivity 结束） */
    fun refreshTopActivity() {
        // Does nothing when no top Activity is registered, so callers need no null check.
        getTopActivity()?.startLoading()
    }

    /** 异步关闭当前最顶部 Activity 的 Loading */
    fun closeTopActivity() {
        getTopActivity()?.dismissLoadingAsync()
    }

    /** 判断指定上下文对应的 Activity 是否可用 */
    @JvmStatic
    fun isActivityUsable(context: Context?): Boolean {
        val activity = findActivity(context) ?: return false
        // A BaseActivity decides through its own isSafeToFinish; any other Activity gets the same
        // finishing and destroyed test as isActivityAlive.
        return if (activity is BaseActivity) {
            activity.isSafeToFinish()
        } else {
            !activity.isFinishing && !activity.isDestroyed
        }
    }

    /**
     * 获取屏幕真实高度（含状态栏与导航栏），首次获取后缓存
     */
    fun getRealScreenHeight(): Int {
        // Zero doubles as the not-cached marker, so the height is measured once and then reused
        // even if the display changes later.
        if (cachedRealHeight == 0) {
            val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(displayMetrics)
            cachedRealHeight = displayMetrics.heightPixels
        }
        return cachedRealHeight
    }

    fun getScreenHeight(): Int = screenHeight

    fun getScreenWidth(): Int = screenWidth

    /**
     * 检测当前网络类型（WiFi/移动数据）
     *
     * @return "wifi"、"mobileData"，或空字符串
     */
    fun getNetworkType(): String {
        // The network type is queried again on every call, so a changed connection is reported.
        networkType = ""
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        // When there is no active network, or it reports no capabilities, the empty string is
        // returned.
        val capabilities = cm.getNetworkCapabilities(network) ?: return networkType
        when {
            // Wi-Fi is checked first, so a network reporting both transports counts as wifi; other
            // transports fall through to the empty string.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                networkType = "wifi"
                return networkType
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                networkType = "mobileData"
                return networkType
            }
        }
        return networkType
    }

    // ==================== 资源获取 & 工具方法 ====================

    fun getColor(colorRes: Int): Int =
        ContextCompat.getColor(getApp(), colorRes)

    fun getDimensionPx(dimenRes: Int): Int =
        getApp().resources.getDimensionPixelSize(dimenRes)

    fun getStringById(stringRes: Int): String =
        getApp().getString(stringRes)

    /**
     * A null result is replaced by the transparent mipmap, so the return type can stay non-null.
     */
    fun getDrawable(res: Int): Drawable =
        ContextCompat.getDrawable(getApp(), res)
            ?: ContextCompat.getDrawable(getApp(), R.mipmap.ic_transparency)!!

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px.
     */
    fun dp2px(dp: Float): Int =
        (dp * getApp().resources.displayMetrics.density + 0.5f).toInt()

    /** 清除系统剪贴板内容 */
    fun clearClipboard() {
        try {
            val cm = getApp().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // clearPrimaryClip exists from Android P on; older versions overwrite the clip with
            // empty plain text instead, and any exception is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cm?.clearPrimaryClip()
            } else {
                cm?.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        } catch (_: Exception) {}
    }

    /** 获取系统剪贴板文本（无剪贴内容时返回空字符串，首项无文本时返回 null） */
    fun getClipboardText(): String? {
        return try {
            val cm = getApp().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = cm?.primaryClip
            // A missing clipboard service leaves the manager null and so returns the empty string,
            // as does any exception.
            if (clip != null && clip.itemCount > 0) {
                clip.getItemAt(0).text?.toString()
            } else ""
        } catch (_: Exception) {
            ""
        }
    }

    /** 加载视频缩略图到 ImageView */
    fun loadVideoThumbnail(videoUrl: String?, imageView: ImageView) {
        // The same default video image is shown while loading and when loading fails.
        GlideUtil.with(imageView)
            .load(videoUrl)
            .placeholder(R.mipmap.ic_default_video)
            .error(R.mipmap.ic_default_video)
            .into(imageView)
    }
}
