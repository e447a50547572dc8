/*
 * Wraps the BlueXSdk splash ad as a CustomSplashAdapter for the host mediation layer. Loading
 * takes the slot id from the server extras and an optional template size from the local extras,
 * initializes DMSdkManager, and requests the splash. The ad is stored in templateAd on load
 * success. A single listener registered at load time carries both load results and later show,
 * click and dismiss events, so impression events are routed even though show only passes the
 * container. The host must receive onAdCacheLoaded before calling show.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdLogUtil;
import com.torvolia.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;

/**
 * TopOn开屏适配器
 */
public class TopOnSplashAdPd extends CustomSplashAdapter {

    public BXTemplateAd templateAd;
    public String codeId;

    public final String logPrefix = "TopOn开屏-PD->";

    /**
     * Defaults to 0 when the local extras omit a size and are passed to setTemplateViewSize
     * unchanged.
     */
    public int templateWidth = 0;
    public int templateHeight = 0;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serviceExtras == null ? "" : serviceExtras.toString()) + " ,\nlocalExtra = " + (localExtras == null ? "" : localExtras.toString()));
            if (serviceExtras != null && serviceExtras.containsKey("slot_id")) {
                codeId = (String) serviceExtras.get("slot_id");
                // Either dimension may be supplied on its own; the other stays at its previous
                // value.
                if (localExtras != null && localExtras.size()>0){
                    if (localExtras.containsKey("bx_splash_width")) {
                        // The cast unboxes an Integer. A Long such as 1080L throws
                        // ClassCastException and a null value throws NullPointerException, and
                        // both are reported as "-3" by the catch below.
                        templateWidth = (int) localExtras.get("bx_splash_width");
                    }
                    if (localExtras.containsKey("bx_splash_height")) {
                        templateHeight = (int) localExtras.get("bx_splash_height");
                    }
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
                //初始化SDK
                DMSdkManager.getInstance().initSdk(context, localExtras);
                final BXAdConfig bxAdConfig = new BXAdConfig()
                        .setTemplateViewSize(templateWidth, templateHeight)
                        .setCodeId(codeId);

                // mImpressionListener may be unset at load time, so it is checked again on each
                // event rather than captured here.
                BlueXSdk.getInstance().loadSplashAd(context, bxAdConfig, new BXSplashAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd rewardAd) {
                        // Unlike the reward adapter, the ad is stored on load success. It is still
                        // dropped when there is no load listener.
                        if (mLoadListener != null) {
                            if (rewardAd != null){
                                templateAd = rewardAd;
                                // 广告对象获取成功，通知缓存加载成功
                                mLoadListener.onAdCacheLoaded();
                            }else {
                                mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (mLoadListener != null) {
                            // Every error from this listener goes to the load listener, so an
                            // error raised after loading is still reported as a load error.
                            mLoadListener.onAdLoadError(""+code,message);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose(int interactionType) {
                        if (mImpressionListener != null) {
                            mImpressionListener.onSplashAdDismiss();
                        }
                    }
                });
            } else {
                if (mLoadListener != null){
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
            }
        }catch (Throwable e){
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + e);
            if (mLoadListener != null){
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }

    @Override
    public boolean isAdReady() {
        return templateAd != null && templateAd.isReady();
    }

    @Override
    public void destory() {
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        String codeIdNew = TextUtils.isEmpty(codeId) ? "" : codeId;
        AdLogUtil.log(logPrefix + "getNetworkPlacementId() -> codeId = ", codeIdNew);
        return codeIdNew;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // Only the container is checked, not the Activity. A failed check only logs and tells the
        // host nothing.
        if (templateAd != null && container != null) {
            //竞价成功上报
            templateAd.biddingSuccess(templateAd.getBidPrice());
            templateAd.showSplashAd(container);
        } else {
            Log.e("BX_SDK_ADS", logPrefix + "广告对象为空或容器为空,展示失败 " + (templateAd != null));
        }
    }
}
