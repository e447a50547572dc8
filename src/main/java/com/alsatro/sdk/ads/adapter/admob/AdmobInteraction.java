/*
 * Adapts an interstitial ad from the wrapped ad SDK to the Google Mobile Ads mediation
 * interstitial contract. load takes the ad slot from the "parameter" server value and starts a
 * request. Nothing is reported to AdMob on load success, only after a render success, which is
 * posted to the PlatformSdk.MainHandler handler. There the ad gets an event listener, is stored,
 * has its bid win reported, and this object is handed to onSuccess, whose returned callback is
 * kept. The listener and showAd both work through that stored callback and ad, and adapter-side
 * failures use fixed codes from -1 to -5.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.Logger2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

/**
 * One instance serves one request: load fills context, ad and callback, and showAd reads them
 * later.
 */
public class AdmobInteraction extends AdmobBase implements MediationInterstitialAd {
    //定义log日志
    private final String logTag = "Admob插屏->";
    //定义上下文引用
    private Context context;
    //自定义模板广告
    private com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd ad;
    //定义适配器回调对象
    private MediationInterstitialAdCallback callback;

    //发起插屏广告请求
    public void load(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
                     @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        // Any exception thrown while reading parameters or starting the request is caught at the
        // end and reported with code -5.
        try {
            // Kept for showAd, which falls back to this load-time context when the context
            // passed to it is not an Activity.
            context = mediationInterstitialAdConfiguration.getContext();
            //取出远程配置参数
            Bundle serverParams = mediationInterstitialAdConfiguration.getServerParameters();
            Logger2.d(logTag + "发起请求,serverParams= " + serverParams);
            //如果广告位为空直接返回
            if (!serverParams.containsKey("parameter")) {
                // Without a "parameter" key there is no slot id, so the load fails at once with
                // code -3 and no request is sent.
                Logger2.error(logTag + "广告位为空,不发起广告请求");
                mediationAdLoadCallback.onFailure(buildError(-3, "Params is null"));
                return;
            }
            //服务器提供的广告位
            String adId = (String) serverParams.get("parameter");
            //定义广告配置对象
            BXAdConfig config = new BXAdConfig().setCodeId(adId);
            //请求广告,并自定义结果回调
            BlueXSdk.getInstance().loadInteractionAd(context, config, new BXInteractionAdListener() {
                // Load success alone reports nothing; AdMob learns of success only once rendering
                // finishes, through handleRenderSuccess.
                @Override
                public void onLoadSuccess(BXTemplateAd ad) {
                }

                //请求失败
                @Override
                public void onLoadFailed(int adapterCode, String message) {
                    //回调给admob错误信息
                    mediationAdLoadCallback.onFailure(buildError(adapterCode, message));
                }

                //渲染成功
                @Override
                public void onRenderSuccess(BXTemplateAd ad) {
                    //渲染成功后处理
                    if (ad != null && PlatformSdk.MainHandler.getHandler() != null) {
                        //回调对象存在,且主线程获取成功
                        PlatformSdk.MainHandler.getHandler().post(() -> handleRenderSuccess(ad, mediationAdLoadCallback));
                    }
                }

                //渲染失败
                @Override
                public void onRenderFailed(int adapterCode, String message) {
                    // Load and render failures both forward the SDK's own code and message
                    // unchanged.
                    mediationAdLoadCallback.onFailure(buildError(adapterCode, message));
                }

                //渲染成功后处理
                private void handleRenderSuccess(BXTemplateAd ad, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
                    // Runs inside the lambda posted to the PlatformSdk.MainHandler handler; a
                    // throw here is turned into onLoadFailed with code -2, which reaches AdMob as
                    // onFailure.
                    try {
                        //设置模板广告交互监听回调
                        ad.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                            // Every event here checks callback, which stays null until onSuccess
                            // returns at the end of handleRenderSuccess, so events arriving before
                            // that are dropped.
                            @Override
                            public void onAdShow() {
                                //广告被展示,回调广告展示出现
                                if (callback != null) {
                                    callback.onAdOpened();
                                    callback.reportAdImpression();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                //广告被点击,回调广告被点击
                                if (callback != null) {
                                    callback.reportAdClicked();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                //广告被关闭,回调广告被关闭
                                if (callback != null) {
                                    callback.onAdClosed();
                                }
                                //销毁广告
                                if (ad != null) {
                                    // ad here is the render-time parameter, which shadows the
                                    // field, and it is destroyed only after the close has been
                                    // reported.
                                    ad.destroy();
                                }
                            }

                            @Override
                            public void onAdVideoStart() {
                                //视频播放开始
                            }

                            @Override
                            public void onAdVideoEnd() {
                                //视频播放结束
                            }

                            @Override
                            public void onVideoError() {
                                //视频播放错误,回调给admob
                                if (callback != null) {
                                    // A video playback error is reported as a show failure with
                                    // code -1.
                                    callback.onAdFailedToShow(buildError(-1, "video play error"));
                                }
                            }
                        });
                        // Order after the listener is attached: store the ad for showAd, report
                        // the bid win at the ad's own bid price, then call onSuccess and keep the
                        // callback it returns.
                        Logger2.info(logTag + "回调请求成功");
                        //保存广告对象
                        AdmobInteraction.this.ad = ad;
                        //上报广告位竞价成功
                        ad.biddingSuccess(ad.getBidPrice());
                        //返回回调对象
                        callback = mediationAdLoadCallback.onSuccess(AdmobInteraction.this);
                    } catch (Throwable err) {
                        Logger2.error(logTag + "渲染完成后处理异常: " + err);
                        // this is the anonymous listener, so the failure is routed through its
                        // onLoadFailed to onFailure with code -2.
                        this.onLoadFailed(-2, "请求成功后处理异常: " + err);
                    }
                }
            });
        } catch (Throwable e) {
            Logger2.error(logTag + "请求广告异常 : " + e);
            // Covers exceptions thrown synchronously during load, reported with code -5.
            mediationAdLoadCallback.onFailure(buildError(-5, "request Interaction Ad Exception : " + e));
        }
    }

    /**
     * Showing needs an Activity context, passed to showAd or kept from load time, and a stored
     * ad that reports ready. Any
     * unmet condition gives the same show failure, code -4.
     */
    @Override
    public void showAd(@NonNull Context context) {
        // Example: load runs with an Activity context, then showAd gets an application context;
        // showContext falls back to that Activity and the ad shows if ready. If both contexts are
        // non-Activity, code -4 is reported.
        try {
            //插屏广告只支持Activity
            Context showContext = context instanceof Activity ? context : this.context;
            if (!(showContext instanceof Activity) || ad == null || !ad.isReady()) {
                Logger2.error(logTag + "播放传入的Context非Activity,展示失败");
                if (callback != null) {
                    callback.onAdFailedToShow(buildError(-4, "context not instanceof Activity,ad show failed"));
                }
                return;
            }
            //播放广告
            ad.showInteractionAd((Activity) showContext);
        } catch (Throwable e) {
            // Exceptions while showing go only to ErrorReporter; AdMob receives no show-failure
            // callback for them.
            ErrorReporter.report(logTag + "显示异常: ", e);
        }
    }

}
