/*
 * Connects BlueXSdk feed native ads to the mediation framework through CustomNativeAdapter.
 * loadCustomNetworkAd reads slot_id and an optional bx_close_native_view_click flag, initializes
 * the SDK via DMSdkManager, and builds a BXAdConfig. loadNativeAd then sends that config with the
 * request. On success the ad is kept in nativeAd, wrapped in a TopOnNativeAd for mLoadListener,
 * and its bid price is reported back right after caching. destory releases nativeAd and clears the
 * field.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.adapter.topon.TopOnNativeAd;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.util.AdLogUtil;
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

public class TopOnFeedAdPd extends CustomNativeAdapter {
    public final String logPrefix = "TopOn信息流-PD->";

    /**
     * 渠道广告请求的ID
     */
    public String codeId;
    /**
     * @brief 广告对象
     */
    public BXNativeAd nativeAd;
    /**
     * localExtra 中 bx_close_native_view_click 的配置，传给 BXAdConfig
     */
    public boolean closeNativeViewClick = false;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                codeId = (String) serverExtra.get("slot_id");
                // The flag keeps its false default unless the key is present. A null value fails
                // unboxing and a non-Boolean value fails the cast; both are reported as "-3" by
                // the catch.
                if (localExtra != null && localExtra.size() > 0) {
                    if (localExtra.containsKey("bx_close_native_view_click")) {
                        closeNativeViewClick = (Boolean) localExtra.get("bx_close_native_view_click");
                    }
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
                return;
            }

            DMSdkManager.getInstance().initSdk(context, localExtra);

            // Both the flag and codeId travel in this config, which loadNativeAd passes unchanged
            // into the SDK request.
            BXAdConfig adConfig = new BXAdConfig().setCloseNativeViewClick(closeNativeViewClick).setCodeId(codeId);

            loadNativeAd(context,adConfig);
        } catch (Throwable t) {
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + t);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }

    /**
     * 请求信息流广告
     */
    public final void loadNativeAd(Context context, BXAdConfig adConfig) {
        // Results arrive through this listener. SDK failures keep their own code and message, and
        // a null ad becomes "-1".
        BlueXSdk.getInstance().loadFeedNativeAd(context, adConfig, new BXNativeAdListener() {
            @Override
            public void onFailed(int code, String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + code, message);
                }
            }

            @Override
            public void onSuccess(BXNativeAd ad) {
                try {
                    if (mLoadListener != null) {
                        if (ad != null) {
                            nativeAd = ad;
                            // The ad is handed to the framework wrapped in a TopOnNativeAd with
                            // false as the second argument. Only after that is the bid price
                            // reported.
                            mLoadListener.onAdCacheLoaded(new TopOnNativeAd(ad, false));
                            //biddingSuccess传递胜出价格给BlueX SDK，使用bidPrice值
                            ad.biddingSuccess(ad.getBidPrice());
                        } else {
                            mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                        }
                    }
                } catch (Throwable t) {
                    onFailed(-5, "广告请求成功后TopOn处理出现异常: " + t);
                }
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        // A null or empty codeId, for example before any load, yields "" instead of null.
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
        // Clearing the field makes a second destory call a no-op.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
