package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A test ad request: the screen, format, placement (unitId) and local extras (params), the test
 * panel (adView) and the container the ad is shown in (adContainer).
 */
class LoadAdBean(
    val activity: Activity?,
    @get:JvmName("getAdFormatOrNull") val adFormat: AdFormat?,
    var unitId: String = "",
    var params: Map<String, Any>? = null,
    val adView: View? = null,
    val adContainer: FrameLayout? = null,
    val nativeAd: Any? = null,
    val waterfall: Any? = null,
    val networkFirmId: Int = 0,
    val adSourceType: Int = 0,
) {
    private var isShowing = false

    fun getContext(): Context? = activity

    fun getPlacementId(): String = unitId

    val localExtra: Map<String, Any>?
        get() = params

    val container: ViewGroup?
        get() = adContainer

    fun getAdFormat(): AdFormat = adFormat ?: AdFormat.NATIVE

    /** One test ad per format and placement. */
    fun getUniqueKey(): String = "${getAdFormat()}_$unitId"

    /** Ads shown inside the page are built on the screen's context. */
    fun needAppContext(): Boolean = false

    fun markShown() {
        isShowing = true
    }

    fun isAdShowing(): Boolean = isShowing

    /** Takes a shown ad off the page. */
    fun closeAd() {
        adContainer?.removeAllViews()
        isShowing = false
    }

    fun hasAdInstance(): Boolean = isShowing

    /** Closes and frees this request's ad, so the next load builds a new one. */
    fun destroyAdInstance() {
        closeAd()
        AdOperateFactory.obtainOperate(this)?.release()
        AdOperateFactory.removeOperate(this)
    }

    override fun toString(): String {
        return "LoadAdBean(activity=$activity, adFormat=$adFormat, unitId=$unitId, params=$params, " +
            "networkFirmId=$networkFirmId, adSourceType=$adSourceType)"
    }
}
