/*
 * Bridges the BlueXSdk banner ad into the torvolia banner adapter through client-side bidding.
 * startBiddingRequest reads the slot id, initializes DMSdkManager and asks BlueXSdk for a banner.
 * The loaded template ad is stored in templateAd, and its price, a fresh token and a
 * BiddingNoticeTemplate are reported to the bidding listener. getBannerView then wires the ad's
 * click, show and close events to the impression listener and returns its view, and destory
 * releases the ad. Load and setup failures are reported as fail results rather than thrown.
 */
package com.alsatro.sdk.ads.adapter.topon;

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
import com.alsatro.sdk.util.Logger2;
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.banner.unitgroup.api.CustomBannerEventListener;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;

import java.util.Map;
import java.util.UUID;

public class TopOnBannerAd extends CustomBannerAdapter {
    public final String logPrefix = "TopOn-Banner->";

    /**
     * Clears templateAd after destroying it, so a later getBannerView returns null instead of a
     * destroyed ad's view.
     */
    @Override
    public void destory() {
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public View getBannerView() {
        if (templateAd != null) {
            // A new forwarding listener is installed on each call. It reads
            // mImpressionEventListener only when an event fires, so events that arrive while that
            // listener is null are dropped.
            templateAd.setTemplateAdListener(new BXTemplateAd.AdListener() {
                @Override
                public void onAdClick() {
                    CustomBannerEventListener eventListener = TopOnBannerAd.this.mImpressionEventListener;
                    if (eventListener != null) {
                        eventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    CustomBannerEventListener eventListener = TopOnBannerAd.this.mImpressionEventListener;
                    if (eventListener != null) {
                        eventListener.onBannerAdShow();
                    }
                }

                @Override
                public void onAdClose() {
                    CustomBannerEventListener eventListener = TopOnBannerAd.this.mImpressionEventListener;
                    if (eventListener != null) {
                        eventListener.onBannerAdClose();
                    }
                }
            });
            return templateAd.getTemplateView();
        } else {
            // Reached when no ad has loaded, the load failed, or destory has already run.
            return null;
        }
    }

    /**
     * Slot id taken from serverExtra in startBiddingRequest; it stays null until a request carries
     * one.
     */
    public String codeId;
    /**
     * Set only by a successful load and cleared by destory; getBannerView and destory both depend
     * on it.
     */
    public BXTemplateAd templateAd;

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        // Maps a null or empty codeId to an empty string so this never returns null, for example
        // before any bidding request has run.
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
        // Only logs; the ad is loaded through startBiddingRequest.
        Logger2.d(logPrefix + "发起正常广告请求");
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final TUBiddingListener biddingListener) {
        try {
            Log.i("BX_SDK_ADS",logPrefix + "发起bidding竞价请求,serverExtra =" +(serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra != null ? localExtra.toString() : ""));
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                // A non-String value throws ClassCastException here, and the outer catch turns
                // that into a fail result.
                codeId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS",logPrefix + "codeId = " + codeId);
                //初始化DM SDK
                DMSdkManager.getInstance().initSdk(context, localExtra);
                BXAdConfig adConfig = new BXAdConfig().setCodeId(codeId);
                BlueXSdk.getInstance().loadBannerAd(context, adConfig, new BXBannerAdListener() {
                    @Override
                    public void onSuccess(BXTemplateAd loadedAd) {
                        try {
                            if (loadedAd != null) {
                                templateAd = loadedAd;
                                if (biddingListener != null) {
                                    double price = templateAd.getBidPrice();
                                    // Each successful bid gets a random token. The cached-ad
                                    // argument is null because the banner view is served later
                                    // from templateAd through getBannerView.
                                    String token = UUID.randomUUID().toString();
                                    BiddingNoticeTemplate biddingNotice = new BiddingNoticeTemplate(templateAd,logPrefix);
                                    biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(price, token, biddingNotice, TUAdConst.CURRENCY.USD), null);
                                }
                            } else {
                                // A null ad is treated as a failure with code -1, so the listener
                                // still receives a result.
                                onFailed(-1, "广告请求对象为空");
                            }
                        } catch (Throwable e) {
                            // An exception while building or reporting the success result falls
                            // back to a fail result with code -2.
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
            } else if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告位Id获取失败"), null);
            }
        } catch (Throwable e) {
            Log.e("BX_SDK_ADS",logPrefix + "竞价广告请求异常 : " + e);
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("广告请求异常"), null);
            }
        }
        // Returns true on every path, including failures, which are reported only through the
        // listener.
        return true;
    }
}
