/*
 * Adapts a rewarded video from the wrapped ad SDK to the Google Mobile Ads mediation rewarded
 * contract, following the same load flow as the interstitial adapter. load reads the slot from the
 * "parameter" server value and requests a reward video with the configuration's context. After a
 * render success posted to the PlatformSdk.MainHandler handler, the ad is stored, given a
 * listener, and this object is handed to onSuccess, whose callback is kept. The listener also maps
 * video start, video end and valid rewards onto that callback. Unlike the interstitial, the bid
 * win is reported in showAd, and showAd accepts only an Activity passed to it.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.Logger2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

//激励视频(封装成Bx广告)
public class AdmobRewardVideo extends AdmobBase implements MediationRewardedAd {
    //定义log日志
    private final String logTag = "Admob激励视频->";
    /**
     * Returned by onSuccess; it stays null until a load succeeds, and every listener event and
     * show failure is skipped while it is null.
     */
    private MediationRewardedAdCallback callback;
    /**
     * Set in handleRenderSuccess and read by showAd.
     */
    private com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd ad;

    //发起激励视频广告请求
    public void load(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                     @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        // Any exception thrown while reading parameters or starting the request ends as onFailure
        // with code -5.
        try {
            //取出远程配置参数
            Bundle serverParams = mediationRewardedAdConfiguration.getServerParameters();
            Logger2.d(logTag + "发起请求,serverParams= " + serverParams);
            //如果广告位为空直接返回
            if (!serverParams.containsKey("parameter")) {
                // A missing "parameter" key fails the load at once with code -3, before any
                // request is made.
                Logger2.error(logTag + "广告位为空,不发起广告请求");
                mediationAdLoadCallback.onFailure(buildError(-3, "Params is null"));
                return;
            }
            //服务器提供的广告位
            String adId = (String) serverParams.get("parameter");
            //定义广告配置对象
            BXAdConfig config = new BXAdConfig().setCodeId(adId);
            //请求广告,并自定义结果回调
            BlueXSdk.getInstance().loadRewardVideoAd(mediationRewardedAdConfiguration.getContext(), config, new BXRewardAdListener() {
                //请求成功,无需处理
                @Override
                public void onLoadSuccess(BXTemplateAd bxTemplateAd) {
                }

                //请求失败
                @Override
                public void onLoadFailed(int adapterCode, String message) {
                    //回调给admob错误信息
                    mediationAdLoadCallback.onFailure(buildError(adapterCode, message));
                }

                //渲染成功
                @Override
                public void onRenderSuccess(com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd bxTemplateAd) {
                    //渲染成功后处理
                    if (bxTemplateAd != null && PlatformSdk.MainHandler.getHandler() != null) {
                        //回调对象存在,且主线程获取成功
                        PlatformSdk.MainHandler.getHandler().post(() -> handleRenderSuccess(bxTemplateAd, mediationAdLoadCallback));
                    }
                }

                //渲染失败
                @Override
                public void onRenderFail(int adapterCode, String message) {
                    // Render failures pass the SDK's code and message through unchanged, as load
                    // failures do.
                    mediationAdLoadCallback.onFailure(buildError(adapterCode, message));
                }

                //渲染成功后处理
                private void handleRenderSuccess(BXTemplateAd bxTemplateAd, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
                    // ad is stored before the listener is set and before onSuccess; any throw in
                    // this block becomes onLoadFailed with code -2.
                    try {
                        //保存广告对象
                        ad = bxTemplateAd;
                        //设置奖励视频回调
                        bxTemplateAd.setRewardAdListener(new com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd.RewardAdListener() {
                            // callback is only set after onSuccess returns at the end of this
                            // method, so events arriving before then are dropped.
                            @Override
                            public void onAdShow() {
                                //广告被展示,回调给admob
                                if (callback != null) {
                                    callback.onAdOpened();
                                    callback.reportAdImpression();
                                }
                            }

                            @Override
                            public void onAdClick() {
                                //广告被点击,回调给admob
                                if (callback != null) {
                                    callback.reportAdClicked();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                //广告被关闭,回调给admob
                                if (callback != null) {
                                    callback.onAdClosed();
                                }
                                //销毁广告
                                if (bxTemplateAd != null) {
                                    // Destroys the render-time ad captured here, after the close
                                    // has been reported.
                                    bxTemplateAd.destroy();
                                }
                            }

                            @Override
                            public void onAdVideoStart() {
                                // Video start and end map to AdMob's onVideoStart and
                                // onVideoComplete.
                                if (callback != null) {
                                    callback.onVideoStart();
                                }
                            }

                            @Override
                            public void onAdVideoEnd() {
                                if (callback != null) {
                                    callback.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                //视频播放错误
                                if (callback != null) {
                                    // Playback errors are reported as a show failure with code -1.
                                    callback.onAdFailedToShow(buildError(-1, "reward video play error"));
                                }
                            }

                            // Only a reward marked valid triggers onUserEarnedReward; extraInfo is
                            // not read.
                            @Override
                            public void onRewardArrived(boolean isRewardValid, Bundle extraInfo) {
                                //奖励有效时通知admob
                                if (isRewardValid && callback != null) {
                                    //激励成功,回调Admob奖励
                                    callback.onUserEarnedReward();
                                }
                            }
                        });
                        Logger2.info(logTag + "回调请求成功");
                        callback = mediationAdLoadCallback.onSuccess(AdmobRewardVideo.this);
                    } catch (Throwable err) {
                        Logger2.error(logTag + "渲染完成后处理异常: " + err);
                        // this is the anonymous listener, so the failure reaches onFailure with
                        // code -2 through its onLoadFailed.
                        this.onLoadFailed(-2, "请求成功后处理异常: " + err);
                    }
                }
            });
        } catch (Throwable e) {
            Logger2.error(logTag + "请求异常: " + e);
            mediationAdLoadCallback.onFailure(buildError(-5, "load Rewarded Ad Exception: " + e));
        }
    }

    @Override
    public void showAd(@NonNull Context context) {
        // There is no fallback to a load-time context: showAd with an application context fails
        // with -4 even when the ad is ready, and so does a null or not-ready ad.
        try {
            //激励视频广告只支持Activity
            if (!(context instanceof Activity) || ad == null || !ad.isReady()) {
                Logger2.error(logTag + "播放失败");
                if (callback != null) {
                    callback.onAdFailedToShow(buildError(-4, "context not instanceof Activity,ad show failed"));
                }
                return;
            }
            //处理竞价结果
            //上报广告位竞价成功,获胜的价格为ad.getBidPrice()
            ad.biddingSuccess(ad.getBidPrice());
            // The bid win at the ad's own price is reported just before showing, so it is sent
            // only when every show check has passed.
            ad.showRewardVideoAd((Activity) context);
        } catch (Throwable e) {
            // Exceptions here, including any from biddingSuccess, go only to ErrorReporter and
            // produce no AdMob callback.
            ErrorReporter.report(logTag + "显示异常: ", e);
        }
    }

}
