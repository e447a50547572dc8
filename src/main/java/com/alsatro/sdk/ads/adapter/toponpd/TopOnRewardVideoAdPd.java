/*
 * Wraps the BlueXSdk reward video ad as a CustomRewardVideoAdapter for the host mediation layer.
 * Loading reads the slot id from the server extras, initializes DMSdkManager with the local
 * extras, then requests an ad, which is stored in templateAd once it renders. The host must see
 * onAdCacheLoaded before calling show. show reports the bid, attaches a listener that relays
 * playback events to mImpressionListener, and plays the ad. templateAd is the state shared by
 * isAdReady, show and destory, and it is cleared on close or destroy.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdLogUtil;
import com.alsatro.sdk.util.ActivityChecker;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

/**
 * TopOn激励视频适配器
 */
public class TopOnRewardVideoAdPd extends CustomRewardVideoAdapter {

    /**
     * Set only in onRenderSuccess and only while mLoadListener is non-null. Null means there is
     * nothing to show.
     */
    public BXTemplateAd templateAd;
    /**
     * Stays null until a load finds slot_id. getNetworkPlacementId turns null into an empty
     * string.
     */
    public String codeId;

    public final String logPrefix = "TopOn激励视频-PD->";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serviceExtras == null ? "" : serviceExtras.toString()) + " ,\nlocalExtra = " + (localExtras == null ? "" : localExtras.toString()));
            if (serviceExtras != null && serviceExtras.containsKey("slot_id")) {
                // A non-String value throws ClassCastException, which the catch below reports as
                // "-3". A key mapped to null leaves codeId null and is still sent to the SDK.
                codeId = (String) serviceExtras.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix + "codeId: " + codeId);
                //初始化SDK
                DMSdkManager.getInstance().initSdk(context, localExtras);
                final BXAdConfig bxAdConfig = new BXAdConfig().setCodeId(codeId);

                // onLoadSuccess is left empty, so the host is told the ad is cached only after it
                // has rendered, not just fetched.
                BlueXSdk.getInstance().loadRewardVideoAd(context, bxAdConfig, new BXRewardAdListener() {
                    @Override
                    public void onLoadSuccess(BXTemplateAd rewardAd) {
                    }

                    @Override
                    public void onRenderSuccess(BXTemplateAd rewardAd) {
                        // With no load listener, the rendered ad is dropped as well as not
                        // reported, so isAdReady stays false.
                        if (mLoadListener != null) {
                            if (rewardAd != null) {
                                templateAd = rewardAd;
                                // 广告对象获取成功，通知缓存加载成功
                                mLoadListener.onAdCacheLoaded();
                            } else {
                                // Adapter error codes: "-1" for a null ad, "-2" for a missing slot
                                // id, "-3" for an exception thrown during the request.
                                mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        if (mLoadListener != null) {
                            // SDK codes are passed on as decimal strings, so 1001 becomes "1001".
                            mLoadListener.onAdLoadError("" + code, message);
                        }
                    }

                    @Override
                    public void onRenderFail(int code, String message) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("" + code, message);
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
    public String getNetworkPlacementId() {
        // Both null and "" yield "".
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
    public boolean isAdReady() {
        // A stored ad can still report not ready, for example once it has been used. Both checks
        // must pass.
        return templateAd != null && templateAd.isReady();
    }

    /**
     * Clears the field after destroying, so a second call does nothing.
     */
    @Override
    public void destory() {
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public void show(Activity activity) {
        // If either check fails, the method only logs. No impression callback is fired, so the
        // host receives no play-failed event.
        if (templateAd != null && ActivityChecker.isValid(activity)) {
            //竞价成功上报
            templateAd.biddingSuccess(templateAd.getBidPrice());
            // The listener is attached before showRewardVideoAd so that events raised as playback
            // starts are not lost.
            templateAd.setRewardAdListener(new BXTemplateAd.RewardAdListener() {
                //广告实际展示时回调
                @Override
                public void onAdShow() {
                }

                //视频广告播放完毕回调
                @Override
                public void onAdVideoEnd() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }

                //视频广告错误回调
                @Override
                public void onVideoError() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed("-1","播放失败");
                    }
                }

                //广告关闭时回调
                @Override
                public void onAdClose() {
                    // Destroyed and cleared before the close is forwarded, so isAdReady is already
                    // false when the listener runs.
                    if (templateAd != null) {
                        templateAd.destroy();
                    }
                    templateAd = null;
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                //广告被点击时回调
                @Override
                public void onAdClick() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                //视频广告开始播放时回调
                @Override
                public void onAdVideoStart() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                //广告激励奖励回调
                @Override
                public void onRewardArrived(boolean rewardValid, Bundle extras) {
                    // An invalid reward is ignored, so the host gets no onReward for it.
                    if (rewardValid){
                        if (mImpressionListener != null) {
                            mImpressionListener.onReward();
                        }
                    }
                }
            });
            templateAd.showRewardVideoAd(activity);
        } else {
            // The logged boolean tells which check failed: true means the ad existed and the
            // Activity was rejected.
            Log.e("BX_SDK_ADS", logPrefix + "广告对象为空或Activity为空,展示失败 " + (templateAd != null));
        }
    }
}
