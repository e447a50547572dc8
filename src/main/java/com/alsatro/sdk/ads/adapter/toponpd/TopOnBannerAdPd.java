/*
 * Connects BlueXSdk banner ads to the mediation framework through CustomBannerAdapter.
 * loadCustomNetworkAd reads slot_id from serverExtra into codeId, initializes the SDK via
 * DMSdkManager and requests a banner. The asynchronous result is stored in templateAd and reported
 * to mLoadListener. getBannerView depends on that stored ad: it reports the bid price, routes
 * click, close and show events to mImpressionEventListener, and returns the template view. destory
 * releases templateAd and clears it, so a later getBannerView returns null.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdLogUtil;
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;

import java.util.Map;

/**
 * @brief banner广告聚合平台渠道代码入口
 */
public class TopOnBannerAdPd extends CustomBannerAdapter {
    public final String logPrefix = "TopOn-Banner-PD->";

    /**
     * 渠道广告请求的ID
     */
    public String codeId;

    /**
     * @brief 广告对象
     */
    public BXTemplateAd templateAd;

    /**
     * Reads the slot id from serverExtra, initializes the BlueX SDK and requests a banner;
     * templateAd is set through onSuccess below.
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            // A null map or a missing key ends the load with error "-2" before any SDK work. A key
            // whose value is not a String throws at the cast and is reported as "-3" by the catch
            // below.
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                codeId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
                return;
            }

            // Initialization is requested on every load, before loadBannerAd, with localExtra
            // passed through as given.
            DMSdkManager.getInstance().initSdk(context, localExtra);

            BXAdConfig adConfig = new BXAdConfig().setCodeId(codeId);

            BlueXSdk.getInstance().loadBannerAd(context, adConfig, new BXBannerAdListener() {
                @Override
                public void onFailed(int code, String message) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("" + code, message);
                    }
                }

                @Override
                public void onSuccess(BXTemplateAd ad) {
                    if (mLoadListener != null) {
                        // A null ad on success is reported as error "-1". templateAd is assigned
                        // only here, so it stays null until a load succeeds while a load listener
                        // is set.
                        if (ad != null) {
                            templateAd = ad;
                            mLoadListener.onAdCacheLoaded();
                        } else {
                            mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                        }
                    }
                }
            });
        } catch (Throwable t) {
            // Any throw during setup, including the slot_id cast, is logged and becomes error
            // "-3".
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + t);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }

    @Override
    public View getBannerView() {
        // Returns null when no ad has loaded or after destory has run.
        View view = null;
        if (templateAd != null) {
            // The winning price is reported when the view is requested, not at load time, using
            // the ad's own bid price.
            templateAd.biddingSuccess(templateAd.getBidPrice());
            templateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                @Override
                public void onAdClick() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClose();
                    }
                }

                @Override
                public void onAdShow() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdShow();
                    }
                }
            });
            view = templateAd.getTemplateView();
        }
        return view;
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        // A null or empty codeId, for example before any load or after a "-2" failure, yields ""
        // instead of null.
        String slotId = TextUtils.isEmpty(codeId) ? "" : codeId;
        AdLogUtil.log(logPrefix + "getNetworkPlacementId() -> codeId = ", slotId);
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void destory() {
        // Clearing the reference makes repeated calls no-ops and makes getBannerView return null
        // afterwards.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }
}
