/*
 * Bridges an SDK banner into Google Mobile Ads mediation. load reads the code id from the server
 * parameter named parameter and asks the shared BlueXSdk to load a banner. On success it moves to
 * the main thread, where the ad is stored, told it won bidding at its own price, wired to forward
 * close, click and show events, and reported to Admob. The banner callback that Admob returns is
 * kept for those events, and getView serves the stored ad's template view.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.util.Logger2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Banner
 */
public class AdmobBanner extends AdmobBase implements MediationBannerAd {

    public final String logTag = "Admob-Banner->";

    /**
     * Set only in handleSuccess, so getView returns null before a successful load.
     */
    public BXTemplateAd templateAd;

    /**
     * Null until the load callback's onSuccess returns, so listener events arriving earlier are
     * dropped by the null checks.
     */
    public MediationBannerAdCallback callback;

    @NonNull
    @Override
    public View getView() {
        return templateAd != null ? templateAd.getTemplateView() : null;
    }

    public void load(@NonNull MediationBannerAdConfiguration config, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        try {
            Context context = config.getContext();
            BaseBundle params = config.getServerParameters();
            Logger2.d(logTag + "发起请求,serverParams= " + params);
            if (params.containsKey("parameter")) {
                // A value that is not a String throws ClassCastException, which the outer catch
                // reports as error -3.
                String codeId = (String) params.get("parameter");
                Logger2.d(logTag + "codeId= " + codeId);
                BXAdConfig adConfig = new BXAdConfig();
                adConfig.setCodeId(codeId);
                BlueXSdk.getInstance().loadBannerAd(context, adConfig, new BXBannerAdListener() {

                    @Override
                    public void onSuccess(BXTemplateAd ad) {
                        // 回调需在主线程处理
                        if (ad != null && PlatformSdk.MainHandler.getHandler() != null) {
                            PlatformSdk.MainHandler.getHandler().post(() -> handleSuccess(ad, callback));
                        }
                    }

                    // Here callback is the load callback parameter, while
                    // AdmobBanner.this.callback is the banner event callback field; failures
                    // inside are reported as -1 through onFailed.
                    private void handleSuccess(BXTemplateAd ad, MediationAdLoadCallback callback) {
                        try {
                            templateAd = ad;
                            ad.biddingSuccess(ad.getBidPrice());
                            ad.setTemplateAdListener(new BXTemplateAd.AdListener() {
                                @Override
                                public void onAdClose() {
                                    if (AdmobBanner.this.callback != null) {
                                        AdmobBanner.this.callback.onAdClosed();
                                    }
                                }

                                @Override
                                public void onAdClick() {
                                    if (AdmobBanner.this.callback != null) {
                                        AdmobBanner.this.callback.reportAdClicked();
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    if (AdmobBanner.this.callback != null) {
                                        AdmobBanner.this.callback.onAdOpened();
                                        AdmobBanner.this.callback.reportAdImpression();
                                    }
                                }
                            });

                            AdmobBanner.this.callback = (MediationBannerAdCallback) callback.onSuccess(AdmobBanner.this);
                        } catch (Throwable e) {
                            Logger2.e(logTag + "banner->请求成功后处理异常: " + e);
                            onFailed(-1, "请求成功后处理异常: " + e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // SDK failures pass their own code and message through to Admob.
                        callback.onFailure(createAdError(code, msg));
                    }
                });
            } else {
                Logger2.e(logTag + "banner->广告位为空,不发起广告请求");
                callback.onFailure(createAdError(-2, "Params is null"));
            }
        } catch (Throwable e) {
            Logger2.e(logTag + "requestBannerAd异常 : " + e);
            callback.onFailure(createAdError(-3, "requestBannerAd Exception : " + e));
        }
    }


}
