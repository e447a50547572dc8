/*
 * Forwards every ad operation to the operation the factory holds for the current LoadAdBean,
 * looking it up again on each call, and supplies reference ad sizes by format. setLoadAdBean must
 * be called first: with no bean the factory returns null, so queries answer false and actions do
 * nothing. Because the factory caches by the bean's unique key, proxies that share a key share one
 * operation.
 */
package com.torvolia.debug.bean

import android.content.Context
import android.content.res.Configuration
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.util.dpToPx
import com.torvolia.debug.util.getSdkContext

class DebugAdProxy(private val adOperateFactory: AdOperateFactory) : IAdOperate {

    private var loadAdBean: LoadAdBean? = null

    companion object {
        // 获取一个参考宽高
        fun getAdSizeParams(adFormat: AdFormat): Map<String, Any>? {
            val context = getSdkContext()
            // Sizes are in pixels under the keys key_width and key_height; formats other than
            // splash, banner and native get null.
            return when (adFormat) {
                AdFormat.SPLASH -> {
                    val config = context.resources.configuration
                    val dm = context.resources.displayMetrics
                    val width: Int
                    val height: Int
                    // In landscape the width is cut to 85% and the full height is kept; in
                    // portrait it is the reverse. For example, a 1080x2400 portrait screen gives
                    // 1080x2040.
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        width = (dm.widthPixels * 0.85).toInt()
                        height = dm.heightPixels
                    } else {
                        width = dm.widthPixels
                        height = (dm.heightPixels * 0.85).toInt()
                    }
                    hashMapOf("key_width" to width, "key_height" to height)
                }
                AdFormat.BANNER -> {
                    // Screen width minus a 12dp margin on each side. If 12.dpToPx() is 36, then
                    // 1080 gives 1008.
                    val width =
                        context.resources.displayMetrics.widthPixels - 12.dpToPx() * 2
                    val height = 60.dpToPx()
                    hashMapOf("key_width" to width, "key_height" to height)
                }
                AdFormat.NATIVE -> {
                    val dm = context.resources.displayMetrics
                    val width = dm.widthPixels
                    // The height is three quarters of the width, so 1080 gives 810.
                    val height = dm.widthPixels * 3 / 4
                    hashMapOf("key_width" to width, "key_height" to height)
                }
                else -> null
            }
        }
    }


    /**
     * The operation is resolved on each call rather than stored, so an operation that was removed
     * or cleared is replaced by a new one on the next call.
     */
    private fun getCurrentOperate() = adOperateFactory.obtainOperate(loadAdBean)
    fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean

    }

    override fun isReady(): Boolean {
        return getCurrentOperate()?.isReady() ?: false
    }

    override fun load() {
        getCurrentOperate()?.load()
    }

    override fun setAdListener(adListener: IAdListener) {
        getCurrentOperate()?.setAdListener(adListener)
    }


    override fun hasValidCache(key: String): Boolean {
        return getCurrentOperate()?.hasValidCache(key) ?: false
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        getCurrentOperate()?.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun show(context: Context) {
        getCurrentOperate()?.show(context)
    }

    override fun isTopAdSource(key: String): Boolean {
        return getCurrentOperate()?.isTopAdSource(key) ?: false
    }

    override fun destroy() {
        getCurrentOperate()?.destroy()
    }
}
