/*
 * Loads one native ad at a time and turns it into a view for the caller. loadAd starts a request,
 * and its success callback stores the ad in shared state before handing off to renderAd. renderAd
 * inflates a layout and attaches impression and click reporting. For self-rendered ads,
 * bindMaterial fills the title, description, call-to-action, label icon and media slot, and
 * records in the prepare info which views the SDK should track. The finished layout, or null for
 * express or failed ads, goes to the caller through ResultCallback.
 */
package app.ads

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.model.ServerEventReport
import com.obvavex.base.module.PublicInfo
import com.obvavex.base.util.MiscUtils
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.nativead.api.NativeAd
import com.torvolia.nativead.api.TUNative
import com.torvolia.nativead.api.TUNativeAdView
import com.torvolia.nativead.api.TUNativeEventListener
import com.torvolia.nativead.api.TUNativeImageView
import com.torvolia.nativead.api.TUNativeMaterial
import com.torvolia.nativead.api.TUNativeNetworkListener
import com.torvolia.nativead.api.TUNativePrepareExInfo
import com.torvolia.nativead.api.TUNativePrepareInfo
import com.torvolia.nativead.api.TUNativeView
import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import app.json.GsonUtils
import java.util.Locale

object NativeAdLoader2 {
    /**
     * Loader for the most recent request; loadAd replaces it on each call, and destroy clears its
     * listeners.
     */
    private var tuNative: TUNative? = null
    /**
     * Ad currently being rendered, read by renderAd, bindMaterial and the event listener
     * callbacks.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Fills the self-render view from the ad material and writes the views to track into info,
     * which renderAd later passes to prepare; the ad parameter is not read here.
     */
    private fun bindMaterial(
        material: TUNativeMaterial,
        view: View,
        info: TUNativePrepareInfo,
        ad: NativeAd
    ) {
        val mTitleTextView: TextView = view.findViewById(R.id.tvFeedStreamAdTitle)
        val mDescTextView: TextView = view.findViewById(R.id.tvFeedStreamSubAdTitle)
        val mediaViewFrame: FrameLayout = view.findViewById(R.id.flFeedStreamImg)
        val mainImageView = view.findViewById<View>(R.id.viewClicked)
        val mCTATextView = view.findViewById<TextView>(R.id.tvClick)
        val ivAdLabel = view.findViewById<ImageView>(R.id.ivFrom)
        val clickViews = ArrayList<View>()
        clickViews.add(mainImageView)
        // A title or description is shown only when it has non-whitespace text, so "  " hides the
        // view, and only shown views are registered in info.
        if (!material.title.isNullOrEmpty() && !material.title.isBlank()) {
            mTitleTextView.visibility = View.VISIBLE
            mTitleTextView.text = material.title
            info.titleView = mTitleTextView
        } else {
            mTitleTextView.visibility = View.GONE
        }

        if (!material.descriptionText.isNullOrEmpty() && !material.descriptionText.isBlank()) {
            mDescTextView.visibility = View.VISIBLE
            info.descView = mDescTextView
            mDescTextView.text = material.descriptionText
        } else {
            mDescTextView.visibility = View.GONE
        }

        // The label icon depends on the network name, lowercased with Locale.ROOT so case does not
        // matter: a name matching the literal gets its own icon and every other network, or a null
        // name, gets the default one.
        ivAdLabel.setImageResource(
            when (nativeAd?.adInfo?.networkName?.lowercase(Locale.ROOT)) {
                "mintegral" -> R.mipmap.ic_mintergral
                else -> R.mipmap.ic_admob
            }
        )
        if (!material.callToActionText.isNullOrEmpty() && !material.callToActionText.isBlank()) {
            // The material's text is used only when a positive star rating also exists; otherwise
            // the fixed string resource replaces it. For example, "Install" with rating 4.5 shows
            // "Install", while "Install" with a null or 0 rating shows the see_detail string.
            if (material.callToActionText.toString().isNotEmpty() && material.starRating != null && material.starRating > 0) {
                mCTATextView.text = material.callToActionText
            } else {
                mCTATextView.text = AppUtils.getStringById(R.string.see_detail)
            }
            info.ctaView = mCTATextView
            mCTATextView.visibility = View.VISIBLE
        } else {
            mCTATextView.visibility = View.GONE
        }
        MiscUtils.logMarker("callToActionText:" + material.callToActionText + "title:" + material.title)
        val mediaView = material.getAdMediaView(mediaViewFrame)
        val imageHeight = material.getMainImageHeight()
        val imageWidth = material.getMainImageWidth()
        // One LayoutParams object, fixed at 72x44 dp, is shared by whichever media or image view
        // is added below.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Without an SDK media view, the size is assigned on the next global layout pass and the
        // listener removes itself, so it runs once.
        if (null == mediaView) {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    params.width = AppUtils.dp2px(72f)
                    params.height = AppUtils.dp2px(44f)
                }
            })
        } else {
            params.width = AppUtils.dp2px(72f)
            params.height = AppUtils.dp2px(44f)
        }
        val imageUrlList = material.imageUrlList
        // Clears media left from a previously bound ad before new content is added.
        mediaViewFrame.removeAllViews()
        if (mediaView != null) {
            MiscUtils.logMarker("mediaview:$mediaView")
            // An Android view can have only one parent, so the media view is detached first;
            // otherwise addView would throw.
            if (mediaView.parent != null) {
                (mediaView.parent as ViewGroup).removeView(mediaView)
            }
            params.gravity = Gravity.CENTER
            mediaView.layoutParams = params
            mediaViewFrame.addView(mediaView, params)
            mediaViewFrame.visibility = View.VISIBLE
        } else if (imageUrlList != null && imageUrlList.size > 1) {
            val mDemoMainImageView = TUNativeImageView(AppUtils.getApp())
            mDemoMainImageView.setImage(material.mainImageUrl)
            mDemoMainImageView.layoutParams = params
            mDemoMainImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mediaViewFrame.addView(mDemoMainImageView, params)
            info.mainImageView = mDemoMainImageView
            mediaViewFrame.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(material.mainImageUrl)) {
            val mDemoMainImageView = TUNativeImageView(AppUtils.getApp())
            mDemoMainImageView.setImage(material.mainImageUrl)
            mDemoMainImageView.layoutParams = params
            mDemoMainImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mediaViewFrame.addView(mDemoMainImageView, params)
            info.mainImageView = mDemoMainImageView
            mediaViewFrame.visibility = View.VISIBLE
        } else {
            mediaViewFrame.removeAllViews()
            mediaViewFrame.visibility = View.GONE
        }

        // Only the clicked-area view is registered as a general click target.
        info.clickViewList = clickViews

        // For the extended prepare info, the call-to-action view is registered as a creative click
        // target.
        if (info is TUNativePrepareExInfo) {
            val videoCreativeClickViewList = ArrayList<View>()
            videoCreativeClickViewList.add(mCTATextView)
            val nativePrepareExInfo = info
            nativePrepareExInfo.creativeClickViewList = videoCreativeClickViewList
        }
    }

    /**
     * Builds the ad view from the top activity. If no activity exists, the views stay null and are
     * passed on as null.
     */
    private fun renderAd(entity: AdEntity, callback: ResultCallback<View?>) {
        val layoutView = AppUtils.getTopActivity()?.layoutInflater?.inflate(R.layout.top_on_at_native_view, null)
        val mNativeAdView: TUNativeView? = layoutView?.findViewById<TUNativeView>(R.id.native_ad_view)
        val mSelfRenderView = mNativeAdView?.findViewById<View>(R.id.native_selfrender_view)
        if (nativeAd != null) {
            // The listener reads nativeAd when an event fires, not when it is set up, so it
            // reports on whatever ad is stored then.
            nativeAd?.setNativeEventListener(object : TUNativeEventListener {
                override fun onAdImpressed(view: TUNativeAdView, atAdInfo: TUAdInfo) {
                    // The eCPM is multiplied by 100 and falls back to 0 when missing. For example,
                    // an eCPM of 0.5 is reported as 50.0.
                    AdReporter.reportImpression(entity, nativeAd?.adInfo?.networkName.toString(), (nativeAd?.adInfo?.ecpm?:0.0) * 100, nativeAd?.adInfo?.currency)

                    val eventDataMap = mapOf(
                        "adType" to entity.adType,
                        "ecpm" to (nativeAd?.adInfo?.ecpm ?: 0.0) * 100,
                        "currency" to nativeAd?.adInfo?.currency
                    )
                    AppApi.reportServerEvent(ServerEventReport(1, GsonUtils.toJson2(eventDataMap)))

                }

                override fun onAdClicked(view: TUNativeAdView, atAdInfo: TUAdInfo) {
                    AdReporter.reportClick(entity, nativeAd?.adInfo?.networkName.toString())
                }

                override fun onAdVideoStart(view: TUNativeAdView) {
                }

                override fun onAdVideoEnd(view: TUNativeAdView) {
                }

                override fun onAdVideoProgress(view: TUNativeAdView, i: Int) {
                }
            })
            // Express ads supply their own rendering, so the caller receives null rather than the
            // inflated layout.
            if (nativeAd != null && nativeAd!!.isNativeExpress) {
                callback.onResult(null)

            } else {
                val info = TUNativePrepareInfo()
                // The material is bound first so that info already holds the tracked views when
                // prepare receives it.
                if (nativeAd != null && nativeAd!!.adMaterial != null && mSelfRenderView!= null) {
                    bindMaterial(nativeAd!!.adMaterial, mSelfRenderView, info, nativeAd!!)
                }
                nativeAd?.renderAdContainer(mNativeAdView, mSelfRenderView)
                nativeAd?.prepare(mNativeAdView, info)

                callback.onResult(layoutView)
            }
        }
    }

    /**
     * Releases the stored ad and detaches the loader's listeners; onNativeAdLoaded calls this
     * before storing the newly loaded ad.
     */
    fun destroy() {
        nativeAd?.destory()

        if (null != tuNative) {
            tuNative?.setAdListener(null)
            tuNative?.setAdSourceStatusListener(null)
            tuNative?.setAdMultipleLoadedListener(null)
        }
    }

    /**
     * Each call creates a new loader that replaces the stored one and requests a single ad. The
     * result reaches callbackView through renderAd, or as null when loading fails.
     */
    fun loadAd(adEntity: AdEntity, callbackView: ResultCallback<View?>) {
        tuNative = TUNative(AppUtils.getTopActivity(), adEntity.adUnitCode, object : TUNativeNetworkListener {
            override fun onNativeAdLoaded() {
                AdReporter.reportLoad(adEntity)

                MiscUtils.logMarker("onNativeAdLoaded")
                // Runs before nativeAd is reassigned, so it destroys the previously held ad, not
                // the one just loaded.
                destroy()
                nativeAd = tuNative?.nativeAd
                renderAd(adEntity, callbackView)
                AdReporter.reportReady(adEntity)
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                // A failed load is still reported as a load attempt, and the caller receives null.
                AdReporter.reportLoad(adEntity)

                MiscUtils.logMarker("onNativeAdLoadFail")
                callbackView.onResult(null)
            }
        })
        // The requested size matches the 72x44 dp media slot used in bindMaterial.
        val map = HashMap<String, Any>()
        map["key_width"] = AppUtils.dp2px(72f)
        map["key_height"] = AppUtils.dp2px(44f)
        tuNative?.setLocalExtra(map)
        // The counter is incremented on every request, before its outcome is known.
        PublicInfo.topOnFeedStreamShowTime += 1
        tuNative?.makeAdRequest()
    }
}
