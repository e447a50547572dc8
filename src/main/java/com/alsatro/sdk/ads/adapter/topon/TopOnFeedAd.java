/*
 * Bridges the BlueXSdk feed native ad into the torvolia native adapter through client-side
 * bidding. startBiddingRequest reads the slot id and an optional view-click flag from the extras,
 * initializes DMSdkManager and hands a BXAdConfig to loadFeedAd. On success the ad is stored in
 * nativeAd. It is reported with its price, a fresh token and a BiddingNoticeNative, and a
 * TopOnNativeAd wrapper is passed as the cached ad. destory releases the stored ad.
 */
package com.alsatro.sdk.ads.adapter.topon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.util.AdLogUtil;
import com.alsatro.sdk.util.Logger2;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;
import java.util.UUID;

public class TopOnFeedAd extends CustomNativeAdapter {
    public BXNativeAd nativeAd;
    /**
     * Copied into BXAdConfig on each bidding request. It keeps its last value when a later
     * localExtra lacks the key.
     */
    public boolean closeNativeViewClick = false;//是否关闭信息流广告视图的点击
    public final String logPrefix = "TopOn信息流->";

    @Override
    public void destory() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Slot id from serverExtra; getNetworkPlacementId reports an empty string while it is null or
     * empty.
     */
    public String codeId;

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        String placementId = TextUtils.isEmpty(codeId) ? "" : codeId;
        AdLogUtil.log(logPrefix + "getNetworkPlacementId() -> codeId = " , placementId);
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        Logger2.d(logPrefix + "发起正常广告请求");
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final TUBiddingListener biddingListener) {
        try {
            Log.i("BX_SDK_ADS",logPrefix + "发起bidding竞价请求,serverExtra =" +(serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra != null ? localExtra.toString() : ""));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                codeId = (String) serverExtra.get("slot_id");
                if (localExtra != null) {
                    // A value that is null or not a Boolean throws during the cast, and the outer
                    // catch turns that into a fail result.
                    if (localExtra.size() > 0 && localExtra.containsKey("bx_close_native_view_click")) {
                        closeNativeViewClick = (boolean) localExtra.get("bx_close_native_view_click");
                    }
                }
                Log.i("BX_SDK_ADS",logPrefix + "codeId = " + codeId);
                //初始化DM SDK
                DMSdkManager.getInstance().initSdk(context, localExtra);
                final BXAdConfig adConfig = new BXAdConfig();
                adConfig.setCloseNativeViewClick(closeNativeViewClick).setCodeId(codeId);
                // The bid outcome is reported from the load callbacks inside loadFeedAd, not by
                // this method's return value.
                loadFeedAd(context,adConfig,biddingListener);
            } else if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告位Id获取失败"), null);
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS",logPrefix + "竞价广告请求异常 : " + e);
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告请求异常"), null);
            }
        }
        // Returns true on every path; success or failure reaches the caller only through
        // biddingListener.
        return true;
    }

    /**
     * With a null biddingListener, a loaded ad is still kept in nativeAd, but no result is
     * reported.
     */
    public final void loadFeedAd(Context context, BXAdConfig adConfig, final TUBiddingListener biddingListener){
        BlueXSdk.getInstance().loadFeedNativeAd(context, adConfig, new BXNativeAdListener() {
            @Override
            public void onSuccess(BXNativeAd ad) {
                try {
                    if (ad != null) {
                        nativeAd = ad;
                        if (biddingListener != null) {
                            // The wrapper is handed over as the cached ad together with the
                            // result. The notice holds the same ad, so later win and loss calls
                            // reach it.
                            TopOnNativeAd nativeAdData = new TopOnNativeAd(ad, false);
                            double price = ad.getBidPrice();
                            String token = UUID.randomUUID().toString();
                            BiddingNoticeNative biddingNotice = new BiddingNoticeNative(ad);
                            biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(price, token, biddingNotice, TUAdConst.CURRENCY.USD), nativeAdData);
                        }
                    } else {
                        // A null ad becomes a failure with code -1, so the listener still hears
                        // back.
                        onFailed(-1, "广告请求对象为空");
                    }
                } catch (Throwable e) {
                    // An exception while building the success result falls back to a fail result
                    // with code -2.
                    onFailed(-2, "广告请求成功后TopOn处理出现异常: " + e);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                }
            }
        });
    }
}
