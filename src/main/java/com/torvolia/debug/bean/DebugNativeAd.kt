/*
 * Loads native ads through one lazily built loader. On show it takes a loaded ad, connects that
 * ad's event and dislike callbacks to the listener, and renders the ad into a native view placed
 * in the bean's container. Express ads render themselves. Other ads get a layout inflated against
 * the native view, filled by DebugSelfRenderViewUtil, and passed to the ad with the prepare info.
 * The nativeAd and nativeView fields persist across show() calls: each show destroys the previous
 * ad and reuses the view, and release() tears down both.
 */
package com.torvolia.debug.bean

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdSourceStatusListener
import com.torvolia.debug.R
import com.torvolia.debug.util.DebugSelfRenderViewUtil
import com.torvolia.debug.util.getStringRes
import com.torvolia.nativead.api.NativeAd
import com.torvolia.nativead.api.TUNative
import com.torvolia.nativead.api.TUNativeAdView
import com.torvolia.nativead.api.TUNativeDislikeListener
import com.torvolia.nativead.api.TUNativeEventExListener
import com.torvolia.nativead.api.TUNativeNetworkListener
import com.torvolia.nativead.api.TUNativePrepareExInfo
import com.torvolia.nativead.api.TUNativeView

class DebugNativeAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * The loader gets the application context of the bean's context, or null if that context is
     * null, and reports load results through this network listener.
     */
    private val tuNative: TUNative by lazy {
        TUNative(
            loadAdBean.getContext()?.applicationContext,
            loadAdBean.getPlacementId(), object : TUNativeNetworkListener {
                override fun onNativeAdLoadFail(adError: AdError) {
                    getListener()?.onAdLoadFailed(adError)
                }

                override fun onNativeAdLoaded() {
                    getListener()?.onAdLoaded(false)
                }
            }
        )
    }

    /**
     * The ad most recently taken in show(); it is destroyed when replaced or released.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Created on the first show and reused by later shows.
     */
    private var nativeView: TUNativeView? = null

    override fun isTopAdSource(adSourceId: String): Boolean {
        return tuNative.checkAdStatus()?.tuTopAdInfo?.adsourceId == adSourceId
    }

    override fun isReady(): Boolean = tuNative.checkAdStatus().isReady

    override fun hasValidCache(adSourceId: String): Boolean =
        tuNative.checkValidAdCaches()?.any { it.adsourceId == adSourceId } ?: false

    override fun release() {
        // The view's children are cleared before the view is destroyed, then the current ad is
        // destroyed, and each step is skipped if its field is null.
        nativeView?.let {
            it.removeAllViews()
            it.destory()
        }
        nativeAd?.destory()
    }

    override fun load() {
        loadAdBean.localExtra?.let {
            tuNative.setLocalExtra(it)
        }
        tuNative.makeAdRequest()
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: TUAdSourceStatusListener) {
        tuNative.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun show(context: Context) {
        // Views are built with the application context only when the context is an Activity and
        // the bean asks for an app context; otherwise the given context is used as it is.
        val viewContext = if (context is Activity && loadAdBean.needAppContext()) {
            context.applicationContext
        } else {
            context
        }
        // When getNativeAd() gives null, nothing is rendered and the run branch below sends the
        // not-ready message.
        tuNative.getNativeAd()?.let { ad ->
            loadAdBean.markShown()
            // The previous ad is destroyed before the field is replaced, so at most one taken ad
            // is held.
            nativeAd?.destory()
            nativeAd = ad

            ad.setNativeEventListener(object : TUNativeEventExListener {
                override fun onAdClicked(view: TUNativeAdView?, adInfo: TUAdInfo?) {
                    getListener()?.onAdClicked(adInfo)
                }

                override fun onAdImpressed(view: TUNativeAdView?, adInfo: TUAdInfo?) {
                    getListener()?.onAdImpressed(adInfo)
                }

                override fun onAdVideoEnd(view: TUNativeAdView?) {
                    getListener()?.onVideoEnd()
                }

                override fun onAdVideoProgress(view: TUNativeAdView?, progress: Int) {
                    // The progress value is dropped, and the listener only learns that progress
                    // happened.
                    getListener()?.onVideoProgress()
                }

                override fun onAdVideoStart(view: TUNativeAdView?) {
                    getListener()?.onVideoStart()
                }

                override fun onDeeplinkCallback(view: TUNativeAdView?, adInfo: TUAdInfo?, isSuccess: Boolean) {
                    getListener()?.onDeeplinkCallback(adInfo, isSuccess)
                }
            })

            ad.setDislikeCallbackListener(object : TUNativeDislikeListener {
                override fun onAdCloseButtonClick(view: TUNativeAdView, adInfo: TUAdInfo?) {
                    // The message goes out first, then the bean closes the ad.
                    getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_close_btn_click))
                    loadAdBean.closeAd()
                }
            })

            // The first show creates the view, and later shows empty it so the old ad's content is
            // gone before the new render.
            if (nativeView == null) {
                nativeView = TUNativeView(viewContext)
            } else {
                nativeView?.removeAllViews()
            }
            // The container is emptied and gets the native view at full width and wrapped height;
            // with a null container the view is not attached, but rendering still goes ahead.
            loadAdBean.container?.let {
                it.removeAllViews()
                it.addView(
                    nativeView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // The same object goes to bindAdMaterial on the self-render path and then to prepare()
            // on both paths.
            val prepareExInfo = TUNativePrepareExInfo()

            if (ad.isNativeExpress) {
                ad.renderAdContainer(nativeView, null)
            } else {
                // This can be null if the view context or nativeView is null, and that null is
                // then passed on to bindAdMaterial and renderAdContainer.
                val selfRenderView = inflateSelfRenderView(viewContext, nativeView)
                DebugSelfRenderViewUtil.bindAdMaterial(
                    viewContext,
                    ad.adMaterial,
                    selfRenderView,
                    prepareExInfo
                )

                ad.renderAdContainer(nativeView, selfRenderView)
            }
            ad.prepare(nativeView, prepareExInfo)
        } ?: run {
            getListener()?.onMessage(getStringRes(R.string.torvolia_debug_ad_not_ready))
        }
    }

    private fun inflateSelfRenderView(context: Context?, nativeView: TUNativeView?): View? {
        if (context == null) {
            return null
        }
        nativeView ?: return null
        // Because attachToRoot is false, the inflated view gets layout params from nativeView but
        // is not added to it here.
        return LayoutInflater.from(context).inflate(
            R.layout.torvolia_debug_layout_native_self_render,
            nativeView,
            false
        )
    }
}
