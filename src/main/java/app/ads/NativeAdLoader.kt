/*
 * Loads one native ad per request from the ad SDK and, when a view callback is given, builds a
 * full-screen draw layout for it under the top activity. loadAd starts the TUNative request with a
 * size hint. It then hands the loaded ad either straight to callbackAd or to showDrawAd.
 * showDrawAd attaches impression and click reporting, fills the layout through fillNativeViews,
 * renders and prepares the ad, then delivers the ad and the view. Load results, impressions and
 * clicks go to AdReporter, and impressions are also sent as a server event.
 */
package app.ads

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.common.AppUtils
import app.common.ResultCallback
import app.api.AppApi
import app.glide.util.GlideUtil
import app.json.GsonUtils
import app.json.NumberUtils

import com.obvavex.base.R
import com.obvavex.base.ads.AdEntity
import com.obvavex.base.model.ServerEventReport
import com.obvavex.base.util.MiscUtils
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.nativead.api.NativeAd
import com.torvolia.nativead.api.TUNative
import com.torvolia.nativead.api.TUNativeAdView
import com.torvolia.nativead.api.TUNativeEventListener
import com.torvolia.nativead.api.TUNativeMaterial
import com.torvolia.nativead.api.TUNativeNetworkListener
import com.torvolia.nativead.api.TUNativePrepareExInfo
import com.torvolia.nativead.api.TUNativePrepareInfo

@SuppressLint("StaticFieldLeak")
object NativeAdLoader {

    @JvmField
    val adCache = mutableMapOf<String, NativeAd?>()

    /**
     * Returns the same map instance typed as read-only Map, so changes made through adCache are
     * visible through this getter too.
     */
    fun getAdCache(): Map<String, NativeAd?> = adCache

    /**
     * @param adEntity 广告信息实体类
     * @param callbackAd 实际广告回调
     * @param callbackAdView 用于预加载视图时，可为空
     */
    fun loadAd(adEntity: AdEntity, callbackAd: ResultCallback<NativeAd?>, callbackAdView: ResultCallback<View?>? = null) {
        // Declared before assignment so the listener created in the same expression can capture it
        // and read nativeAd through a null-safe call when loading finishes.
        var tuNative: TUNative? = null
        tuNative = TUNative(AppUtils.getApp(), adEntity.adUnitCode, object : TUNativeNetworkListener {
            override fun onNativeAdLoaded() {
                MiscUtils.logMarker("loadAdSuccess")
                val ad = tuNative?.nativeAd

                // When callbackAdView is set, showDrawAd passes the ad to callbackAd; otherwise it
                // is passed here.
                if (callbackAdView != null) showDrawAd(ad, adEntity, callbackAd, callbackAdView)
                else callbackAd.onResult(ad)
                // The request is marked done only after the result has been handed to the
                // callbacks; the success report follows.
                AdReporter.markRequestDone(adEntity)
                AdReporter.reportLoadSuccess(adEntity)
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                MiscUtils.logMarker("loadAdFail:" + GsonUtils.toJson2(adError))
                // On failure both callbacks receive null, so a caller waiting for the view also
                // gets a result; the report carries fullErrorInfo as text.
                AdReporter.reportLoadFail(adEntity, "${adError.fullErrorInfo}")
                callbackAd.onResult(null)
                if (callbackAdView != null) callbackAdView.onResult(null)
                AdReporter.markRequestDone(adEntity)
            }
        })

        // 请求宽度为屏幕宽度，高度为屏幕高度减去底部区域
        val localMap = HashMap<String, Any>()
        localMap["key_width"] = AppUtils.getScreenWidth()
        // The reserved bottom area is 60f when isFindDraw is set and 72f otherwise. For example,
        // if dp2px(72f) returns 216 on a 2400-pixel-high screen, key_height is 2184.
        localMap["key_height"] = AppUtils.getScreenHeight() - AppUtils.dp2px(if(adEntity.isFindDraw) 60f else 72f)
        tuNative.setLocalExtra(localMap)

        tuNative.makeAdRequest()
    }

    // 绘制原生广告视图
    fun showDrawAd(ad: NativeAd?, adEntity: AdEntity, callbackAd: ResultCallback<NativeAd?>, callbackAdView: ResultCallback<View?>) {
        // With no top activity, inflation is skipped and drawParent, nativeAdView and layoutView
        // are all null.
        val mAct = AppUtils.getTopActivity()
        val drawParent = mAct?.layoutInflater?.inflate(R.layout.top_on_at_draw_view, null)
        val nativeAdView = drawParent?.findViewById<TUNativeAdView?>(R.id.nativeAd)
        val layoutView = nativeAdView?.findViewById<View>(R.id.nativeDraw)

        // A null ad returns here before any listener is set, so neither callback fires on this
        // path.
        if (ad == null) return
        ad.setNativeEventListener(object : TUNativeEventListener {
            override fun onAdImpressed(view: TUNativeAdView, info: TUAdInfo?) {
                MiscUtils.logMarker("onAdImpressed")
                val networkName = ad.adInfo?.networkName ?: ""
                // ecpm is scaled by 100, so 1.5 is reported as 150.0; missing info gives 0.0 and a
                // null currency.
                AdReporter.reportImpression(adEntity, networkName, (info?.ecpm ?: 0.0) * 100, info?.currency)

                val params = GsonUtils.toJson2(mapOf(
                    "adType" to adEntity.adType,
                    "ecpm" to (info?.ecpm ?: 0.0) * 100,
                    "currency" to info?.currency,
                ))
                // The same scaled ecpm and currency, together with adType, are serialized to JSON
                // and sent as a server event of type 1.
                AppApi.reportServerEvent(ServerEventReport(1, params))
            }

            override fun onAdClicked(view: TUNativeAdView, info: TUAdInfo?) {
                val networkName = ad.adInfo?.networkName ?: ""
                AdReporter.reportClick(adEntity, networkName)
            }

            override fun onAdVideoStart(view: TUNativeAdView) {}
            override fun onAdVideoEnd(view: TUNativeAdView) {}
            override fun onAdVideoProgress(view: TUNativeAdView, progress: Int) {}
        })

        val nativePrepareInfo = TUNativePrepareInfo()

        // With material, layoutView is filled and used as the render container. layoutView must be
        // non-null here, or the !! throws.
        if (ad.adMaterial != null) {
            val nativeMaterial = ad.adMaterial
            fillNativeViews(nativeMaterial, layoutView!!, nativePrepareInfo, adEntity, ad)
            ad.renderAdContainer(nativeAdView, layoutView)
            ad.prepare(nativeAdView, nativePrepareInfo)
        }else{
            // Without material, the ad renders into nativeAdView with no custom layout and is
            // prepared with no view bindings.
            ad.renderAdContainer(nativeAdView, null)
            ad.prepare(nativeAdView, null)
        }

        // The ad is delivered before the view; drawParent is null when no activity was available.
        callbackAd.onResult(ad)
        callbackAdView.onResult(drawParent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun fillNativeViews(nativeMaterial: TUNativeMaterial, layoutView: View, nativePrepareInfo: TUNativePrepareInfo,
                                adEntity: AdEntity, ad: NativeAd
    ) {
        val tvTitle = layoutView.findViewById<TextView>(R.id.tvTitle)
        val ivFrom = layoutView.findViewById<ImageView>(R.id.ivFrom)
        val tvFrom = layoutView.findViewById<TextView>(R.id.tvFrom)
        val flFrom = layoutView.findViewById<FrameLayout>(R.id.from_container)
        val tvMark = layoutView.findViewById<TextView>(R.id.tvMark)
        val stFind = layoutView.findViewById<TextView>(R.id.stFind)
        val tvDetail = layoutView.findViewById<TextView>(R.id.tvDetail)
        val ivAd = layoutView.findViewById<ImageView>(R.id.ivAd)
        val ivTag = layoutView.findViewById<ImageView>(R.id.ivTag)
        val flParent = layoutView.findViewById<FrameLayout>(R.id.nativeArea)
        val adLogoParent = layoutView.findViewById<CardView>(R.id.adLogoContainer)

        val flClick = layoutView.findViewById<ConstraintLayout>(R.id.flClick)
        // The cast requires flClick's parent to be a FrameLayout. Reassigning layoutParams is what
        // makes the 40f bottom margin take effect.
        if(adEntity.isFindDraw) {
            (flClick.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = AppUtils.dp2px(40f)
                flClick.layoutParams = this
            }
        }

        stFind.visibility = View.VISIBLE

        // A blank or null title or description leaves the layout's existing text in place.
        if (!nativeMaterial.title.isNullOrBlank()) tvTitle.text = nativeMaterial.title
        if (!nativeMaterial.descriptionText.isNullOrBlank()) {
            tvDetail.text = nativeMaterial.descriptionText
        }

        nativePrepareInfo.descView = tvDetail
        nativePrepareInfo.titleView = tvTitle

        val adLogo = nativeMaterial.adIconView
        val logoUrl = nativeMaterial.iconImageUrl

        adLogoParent.removeAllViews()
        // An SDK icon view takes priority over an icon URL. If neither exists, iconView stays
        // unset and both icon views keep their current visibility.
        if (adLogo != null) {
            ivTag.visibility = View.GONE
            adLogoParent.visibility = View.VISIBLE
            adLogoParent.addView(adLogo)

            nativePrepareInfo.iconView = adLogoParent
        } else if (!TextUtils.isEmpty(logoUrl)) {
            ivTag.visibility = View.VISIBLE
            adLogoParent.visibility = View.GONE
            GlideUtil.with(ivTag).load(nativeMaterial.iconImageUrl).into(ivTag)
            nativePrepareInfo.iconView = ivTag
        }

        // Short CTA text (under 13 characters, e.g. "Install now" at 11) is always used. Longer
        // text such as "Download the app" (16) is used only when starRating is above 0; otherwise
        // see_detail is shown.
        if (!nativeMaterial.callToActionText.isNullOrBlank() && nativeMaterial.callToActionText.length < 13) {
            stFind.text = nativeMaterial.callToActionText
        } else if (!nativeMaterial.callToActionText.isNullOrBlank() && nativeMaterial.starRating > 0) {
            stFind.text = nativeMaterial.callToActionText
        } else {
            stFind.text = AppUtils.getStringById(R.string.see_detail)
        }

        val customView = nativeMaterial.getAdMediaView(flParent) // custom render video view or image view.

        if(customView != null){
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val customViewHeight = nativeMaterial.mainImageHeight
            val customViewWidth = nativeMaterial.mainImageWidth
            val screenWidth = AppUtils.getScreenWidth()
            // Height keeps the image's aspect ratio at full screen width. For example, 1080 * 628
            // / 1200 = 565 by integer division. Without both dimensions, the height stays
            // WRAP_CONTENT.
            if (customViewWidth > 0 && customViewHeight > 0) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                val height: Int = screenWidth * customViewHeight / customViewWidth
                params.height = height
            }
            // A view may have only one parent, and adding it elsewhere without first detaching it
            // throws.
            if (customView.getParent() != null) {
                (customView.getParent() as ViewGroup).removeView(customView)
            }

            customView.layoutParams = params.also { it1 -> it1.gravity = Gravity.CENTER }
            flParent.addView(customView, params)
            flParent.visibility = View.VISIBLE
        }else {
            // Falls back to the first URL in imageUrlList, then to mainImageUrl; if both are
            // absent, ivAd and mainImageView are left untouched.
            if (nativeMaterial.imageUrlList?.isNotEmpty() == true) {
                ivAd.visibility = View.VISIBLE
                nativePrepareInfo.mainImageView = ivAd
                GlideUtil.with(ivAd).load(nativeMaterial.imageUrlList[0]).into(ivAd)
            } else if (!nativeMaterial.mainImageUrl.isNullOrBlank()) {
                ivAd.visibility = View.VISIBLE
                nativePrepareInfo.mainImageView = ivAd
                GlideUtil.with(ivAd).load(nativeMaterial.mainImageUrl).into(ivAd)
            }
        }

        // The choice icon is taken from the URL first, then from the bitmap, then from the view;
        // if none exists, the container is hidden.
        val logoUrl2 = ad.getAdMaterial().getAdChoiceIconUrl()
        if (!logoUrl2.isNullOrBlank()) {
            GlideUtil.with(ivFrom).load(ad.getAdMaterial().getAdChoiceIconUrl()).into(ivFrom)
            flFrom.visibility = View.VISIBLE

        } else if (ad.getAdMaterial().getAdLogo() != null) {
            ivFrom.setImageBitmap(ad.getAdMaterial().getAdLogo())
            flFrom.visibility = View.VISIBLE
        } else if (ad.getAdMaterial().getAdLogoView() != null) {
            val logoView: View = ad.getAdMaterial().getAdLogoView()
            // Detached first for the same single-parent reason before it is added to flFrom.
            NumberUtils.removeFromParent(logoView)
            flFrom.addView(ad.getAdMaterial().getAdLogoView())
            flFrom.visibility = View.VISIBLE
        } else {
            flFrom.visibility = View.GONE
        }

        val networkName = ad.getAdInfo()?.networkName
        if (networkName != null) {
            tvFrom.visibility = View.VISIBLE
            tvFrom.text = networkName
        } else {
            tvFrom.visibility = View.GONE
        }

        // A rating of 4.5 shows " · 4.5"; zero or below leaves tvMark as the layout has it.
        if (nativeMaterial.starRating > 0) {
            tvMark.visibility = View.VISIBLE
            tvMark.text =" · " + nativeMaterial.starRating
        }

        nativePrepareInfo.ctaView = (flClick)

        // flClick serves both as the CTA view and as the only registered click view.
        val clickViews: MutableList<View?> = ArrayList<View?>()
        clickViews.add(flClick)
        nativePrepareInfo.setClickViewList(clickViews)
        flClick.visibility = (View.VISIBLE)

        // Only the extended prepare-info type carries a creative click list, which is set to the
        // same single view.
        if (nativePrepareInfo is TUNativePrepareExInfo) {
            val creativeClickViews: MutableList<View?> = ArrayList<View?>()
            creativeClickViews.add(flClick)
            nativePrepareInfo.creativeClickViewList = creativeClickViews
        }
    }
}
