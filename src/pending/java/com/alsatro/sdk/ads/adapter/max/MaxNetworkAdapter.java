/*
 * Bridges AppLovin MAX mediation to the BlueX ad SDK for banner, interstitial and rewarded ads.
 * Each load method turns MAX's third-party placement id into a BXAdConfig code id and asks
 * BlueXSdk for an ad. When BlueX signals a ready ad, the work is posted to PlatformSdk's main
 * handler, where the ad is stored in a field, its bid win is reported, and a BlueX listener is
 * attached that converts BlueX events into MAX listener calls. Only then is MAX told the ad
 * loaded. The show methods use the stored fields, and onDestroy destroys and clears all three.
 */
package com.alsatro.sdk.ads.adapter.max;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAdListener;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.Logger2;

/**
 * One instance holds at most one ad per format. A later load of the same format overwrites the
 * field without destroying the earlier ad.
 */
public class MaxNetworkAdapter extends MediationAdapterBase implements MaxAdViewAdapter, MaxRewardedAdapter, MaxInterstitialAdapter {
    /**
     * Last banner handed to MAX. The banner's impression and click callbacks read it at event
     * time, and only onDestroy clears it.
     */
    public BXTemplateAd bannerAd;//Banner
    /**
     * Last rewarded ad stored by processRewardLoad. showRewardedAd requires it to be non-null and
     * ready.
     */
    public BXTemplateAd rewardedAd;//激励
    /**
     * Last interstitial stored by processInterstitialLoad. showInterstitialAd requires it to be
     * non-null and ready.
     */
    public BXTemplateAd interstitialAd;//插屏
    /**
     * The AppLovin SDK instance goes straight to MediationAdapterBase, and the adapter keeps no
     * reference to it.
     */
    public MaxNetworkAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public String getAdapterVersion() {
        // The adapter version is whatever AppLovinSdk.VERSION the MAX SDK on the classpath
        // reports, so it follows that SDK rather than this class.
        return AppLovinSdk.VERSION;
    }
    //SDK版本
    @Override
    public String getSdkVersion() {
        // Reports the BlueX SDK's version from its global config, which MAX treats as the network
        // SDK version.
        return BlueXSdk.config().getSdkVersion();
    }

    /**
     * An invalid activity or an exception reports INITIALIZED_FAILURE to the completion listener
     * when one is given; a null listener only logs.
     */
    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener) {
        try{
            Log.i("BX_SDK_ADS", "Max-触发初始化接口");
            // Both conditions are needed. With a valid activity but a null listener, initSdk is
            // never called and only the failure log is written.
            if (ActivityChecker.isValid(activity) && listener != null) {
                // Success is reported as soon as initSdk returns without throwing, whatever that
                // call does afterwards.
                DMSdkManager.getInstance().initSdk(activity, null);
                listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, "");
            } else{
                Log.e("BX_SDK_ADS", "Max-适配器初始化失败");
                if (listener != null) {
                    listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, "");
                }
            }
        }catch (Throwable e){
            Log.e("BX_SDK_ADS", "Max-适配器初始化异常: "+e);
            if (listener != null) {
                listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, String.valueOf(e));
            }
        }
    }

    /**
     * banner请求
     * @param adFormat Banner adFormat MaxAdFormat.BANNER / MaxAdFormat.LEADER /  MaxAdFormat.MREC
     */
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity, MaxAdViewAdapterListener listener) {
        try{
            // An invalid activity or missing parameters skip the request and fail the load with
            // code -2.
            if (ActivityChecker.isValid(activity) && parameters != null) {
                // MAX's third-party placement id is used unchanged as the BlueX code id.
                String codeId = parameters.getThirdPartyAdPlacementId();
                Logger2.d("Max-Banner->发起请求,codeId: "+codeId);
                BXAdConfig config = new BXAdConfig()
                        .setCodeId(codeId);
                //获取SDK单例
                BlueXSdk.getInstance().loadBannerAd(activity, config, new BXBannerAdListener() {
                    @Override
                    public void onSuccess(BXTemplateAd bxTemplateAd) {
                        try{
                            // If the listener, the ad or the main handler is null, nothing is
                            // posted. MAX then receives neither a loaded nor a failed callback for
                            // this request.
                            if(listener!=null && bxTemplateAd != null && PlatformSdk.MainHandler.get()!=null){
                                // Posting moves the field write, bid report and MAX callbacks onto
                                // the handler's thread instead of whatever thread BlueX called
                                // back on.
                                PlatformSdk.MainHandler.get().post(() -> processBannerLoad(bxTemplateAd,listener));
                            }
                        }catch (Throwable e){
                            // A failure while posting is only reported to ErrorReporter and is not
                            // forwarded to the MAX listener.
                            ErrorReporter.report("Max-banner->请求成功后处理异常: ",e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (listener != null){
                            // BlueX's error code and message go into MaxAdapterError unchanged.
                            listener.onAdViewAdLoadFailed(new MaxAdapterError(code, msg));
                        }
                    }

                    // 请求成功,回调并缓存对象
                    private void processBannerLoad(BXTemplateAd bxTemplateAd, MaxAdViewAdapterListener listener) {
                        try {
                            // Stored first, so the listener attached below finds this banner in
                            // bannerAd when it shows or is clicked.
                            bannerAd = bxTemplateAd;
                            //Banner,仅需回调出视图,展示交由聚合处理
                            //①竞价广告需要上报竞价成功
                            bxTemplateAd.biddingSuccess(bxTemplateAd.getBidPrice()); //竞价回传
                            //②设置回调
                            bxTemplateAd.setTemplateAdListener(new BXTemplateAdListener() {
                                // 广告展示
                                @Override
                                public void onAdShow() {
                                    Logger2.d("Max-banner加载成功后,触发广告展示");
                                    // The field is read when the event fires, so if a newer banner
                                    // has replaced it, the newer ad receives the impression
                                    // upload.
                                    if (bannerAd!= null) {
                                        bannerAd.impressionUpload();
                                    }
                                    listener.onAdViewAdDisplayed();
                                }

                                @Override
                                public void onShowFailed(int i, String s) {
                                    // A banner show failure reaches MAX through the load-failed
                                    // callback with a fixed code of -5, and BlueX's own code and
                                    // message are dropped.
                                    listener.onAdViewAdLoadFailed(new MaxAdapterError(-5,"banner展示失败"));
                                }

                                // 广告点击
                                @Override
                                public void onAdClicked() {
                                    Logger2.d("Max-banner-点击");
                                    if (bannerAd!= null) {
                                        bannerAd.clickUpload();
                                    }
                                    listener.onAdViewAdClicked();
                                }
                                @Override
                                public void onCloseWindow() {
                                    Logger2.d("Max-banner-点击-onCloseWindow");
                                    // BlueX's window-close event is reported to MAX as a collapse
                                    // of the ad view.
                                    listener.onAdViewAdCollapsed();
                                }
                                @Override
                                public void onRewarded() {
                                    Logger2.d("Max-banner-点击-onRewarded");
                                    listener.onAdViewAdExpanded();
                                }

                                @Override
                                public void onLeftApplication() {
                                    Logger2.d("Max-banner-点击-onLeftApplication");
                                }

                            });
                            //回调View建议使用getTemplateView
                            listener.onAdViewAdLoaded(bxTemplateAd.getTemplateView());
                        } catch (Throwable throwable){
                            Logger2.error("Max->Banner->请求成功后处理异常: " + throwable);
                            // This calls the enclosing BlueX listener's onFailed. For example, a
                            // throw from biddingSuccess reaches MAX as onAdViewAdLoadFailed with
                            // code -1 and the exception in the message.
                            onFailed(-1,"请求成功后处理异常: " + throwable);
                        }
                    }
                });
            }else{
                Logger2.error("Max-Banner->发起请求失败,参数为空");
                if (listener != null){
                    // A missing activity or missing parameters give code -2.
                    listener.onAdViewAdLoadFailed(new MaxAdapterError(-2, "发起请求失败,参数为空"));
                }
            }
        }catch (Throwable e){
            Logger2.d("Max-Banner->广告请求异常 : "+e);
            if (listener != null){
                // An exception thrown while starting the request gives code -3.
                listener.onAdViewAdLoadFailed(new MaxAdapterError(-3, "广告请求异常 : "+e));
            }
        }

    }

    //插屏
    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        try{
            if (ActivityChecker.isValid(activity) && parameters != null) {
                String codeId = parameters.getThirdPartyAdPlacementId();
                Logger2.d("Max-插屏广告->codeId: "+codeId);
                BXAdConfig config = new BXAdConfig()
                        .setCodeId(codeId);
                BlueXSdk.getInstance().loadInteractionAd(activity, config, new BXInteractionAdListener() {
                    // For interstitials, only render success counts as a usable ad. Plain load
                    // success is ignored.
                    @Override
                    public void onRenderSuccess(BXTemplateAd bxTemplateAd) {
                        try{
                            if(listener!=null && bxTemplateAd != null && PlatformSdk.MainHandler.get()!=null){
                                PlatformSdk.MainHandler.get().post(() -> processInterstitialLoad(bxTemplateAd,listener));
                            }
                        }catch (Throwable e){
                            ErrorReporter.report("Max->插屏渲染完成后处理异常: ",e);
                        }
                    }

                    // Intentionally empty. MAX is notified only after rendering finishes, in
                    // onRenderSuccess.
                    @Override
                    public void onLoadSuccess(BXTemplateAd bxTemplateAd) {}

                    @Override
                    public void onLoadFailed(int code, String msg) {
                        if (listener != null){
                            // Load failures and render failures both map to MAX's load-failed
                            // callback with BlueX's code and message.
                            listener.onInterstitialAdLoadFailed(new MaxAdapterError(code, msg));
                        }
                    }

                    @Override
                    public void onRenderFailed(int code, String msg) {
                        if (listener != null){
                            listener.onInterstitialAdLoadFailed(new MaxAdapterError(code, msg));
                        }
                    }
                    // 处理插屏请求成功,并回调
                    private void processInterstitialLoad(BXTemplateAd bxTemplateAd,MaxInterstitialAdapterListener listener) {
                        try {
                            //①设置回调
                            bxTemplateAd.setInteractionAdListener(new BXInteractionAdListener() {
                                @Override
                                public void onRenderSuccess(BXTemplateAd bxTemplateAd) {}
                                @Override
                                public void onRenderFailed(int i, String s) {
                                    Logger2.d("Max-插屏->onRenderFailed:"+i+" "+s);
                                }

                                @Override
                                public void onLoadFailed(int i, String s) {
                                    Logger2.d("Max-插屏->onLoadFailed:"+i+" "+s);
                                }
                                @Override
                                public void onLoadSuccess(BXTemplateAd bxTemplateAd) { }

                                // 广告展示
                                @Override
                                public void onAdShow() {
                                    Logger2.d("Max-插屏-> onAdShow");
                                    //展示成功后需要上报展示
                                    if (interstitialAd!= null) {
                                        interstitialAd.impressionUpload();
                                    }
                                    listener.onInterstitialAdDisplayed();

                                }

                                @Override
                                public void onShowFailed(int i, String s) {
                                    Logger2.d("Max-插屏-> onShowFailed");
                                    // Display failures keep BlueX's code and message.
                                    listener.onInterstitialAdDisplayFailed(new MaxAdapterError(i,s));
                                }

                                // 广告点击
                                @Override
                                public void onAdClicked() {
                                    Logger2.d("Max-插屏-> onAdClicked");
                                    //广告点击后需要上报点击
                                    if (interstitialAd!= null) {
                                        interstitialAd.clickUpload();
                                    }
                                    listener.onInterstitialAdClicked();
                                }

                                @Override
                                public void onCloseWindow() {
                                    Logger2.d("Max-插屏-> onCloseWindow");
                                    // BlueX's window close is MAX's "hidden" event.
                                    listener.onInterstitialAdHidden();
                                }

                                @Override
                                public void onRewarded() {
                                    Logger2.d("Max-插屏-> onRewarded");
                                }

                                @Override
                                public void onLeftApplication() {
                                    Logger2.d("Max-插屏-> onLeftApplication");
                                }
                            });
                            // The earlier interstitial, if any, is overwritten here without being
                            // destroyed.
                            interstitialAd = bxTemplateAd;
                            //竞价广告需要上报竞价成功
                            bxTemplateAd.biddingSuccess(bxTemplateAd.getBidPrice());
                            //回调加载成功
                            listener.onInterstitialAdLoaded();
                        } catch (Throwable throwable){
                            Logger2.error("Max->Banner->请求成功后处理异常: " + throwable);
                            // This goes through the outer onLoadFailed, so a post-processing throw
                            // reaches MAX as load failure -2.
                            onLoadFailed(-2,"请求成功后处理异常: " + throwable);
                        }
                    }
                });
            }else{
                Logger2.error("Max-插屏->发起请求失败,参数为空");
                if (listener != null){
                    // Here a missing activity or missing parameters give code -3, not -2 as for
                    // banners.
                    listener.onInterstitialAdLoadFailed(new MaxAdapterError(-3, "发起请求失败,参数为空"));
                }
            }
        }catch (Throwable e){
            Logger2.d("Max-插屏->广告请求异常 : "+e);
            if (listener != null){
                // An exception while starting the request gives code -4.
                listener.onInterstitialAdLoadFailed(new MaxAdapterError(-4, "广告请求异常 : "+e));
            }
        }

    }

    /**
     * 发起激励视频请求
     */
    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        try{
            if (ActivityChecker.isValid(activity) && parameters != null) {
                String codeId = parameters.getThirdPartyAdPlacementId();
                Logger2.d("Max-激励视频->codeId: "+codeId);
                BXAdConfig config = new BXAdConfig()
                        .setCodeId(codeId);
                // Follows the same render-then-post flow as the interstitial, using BlueX's reward
                // listener.
                BlueXSdk.getInstance().loadRewardVideoAd(activity, config , new BXRewardAdListener() {
                    @Override
                    public void onRenderSuccess(BXTemplateAd bxTemplateAd) {
                        try{
                            if(listener!=null && bxTemplateAd != null && PlatformSdk.MainHandler.get()!=null){
                                PlatformSdk.MainHandler.get().post(() -> processRewardLoad(bxTemplateAd,listener));
                            }
                        }catch (Throwable e){
                            ErrorReporter.report("Max->激励视频渲染完成后处理异常: ",e);
                        }
                    }
                    // Ignored. The rewarded ad is treated as loaded only when rendering succeeds.
                    @Override
                    public void onLoadSuccess(BXTemplateAd bxTemplateAd) {}
                    @Override
                    public void onLoadFailed(int code, String msg) {
                        if (listener != null){
                            listener.onRewardedAdLoadFailed(new MaxAdapterError(code, msg));
                        }
                    }

                    // A render failure is reported to MAX as a load failure with BlueX's code and
                    // message.
                    @Override
                    public void onRenderFail(int i, String s) {
                        if (listener != null){
                            listener.onRewardedAdLoadFailed(new MaxAdapterError(i, s));
                        }
                    }

                    private void processRewardLoad(BXTemplateAd bxTemplateAd, MaxRewardedAdapterListener listener) {
                        try {
                            // Unlike the interstitial path, the field is stored before the
                            // listener is attached.
                            rewardedAd = bxTemplateAd;
                            //①设置回调
                            bxTemplateAd.setRewardAdListener(new BXRewardAdListener() {
                                // These load and render callbacks are deliberately empty once the
                                // ad is loaded.
                                @Override
                                public void onRenderFail(int i, String s) {

                                }

                                @Override
                                public void onRenderSuccess(BXTemplateAd bxTemplateAd) {

                                }

                                @Override
                                public void onLoadSuccess(BXTemplateAd bxTemplateAd) {

                                }

                                @Override
                                public void onLoadFailed(int i, String s) {

                                }

                                // 广告展示
                                @Override
                                public void onAdShow() {
                                    Logger2.d("Max-激励视频-> onAdShow");
                                    //广告展示成功后需要上报展示
                                    if (rewardedAd!= null) {
                                        rewardedAd.impressionUpload();
                                    }
                                    listener.onRewardedAdDisplayed();
                                }
                                @Override
                                public void onShowFailed(int i, String s) {
                                    // Display failures keep BlueX's code and message.
                                    listener.onRewardedAdDisplayFailed(new MaxAdapterError(i,s));
                                }

                                // 广告点击
                                @Override
                                public void onAdClicked() {
                                    Logger2.d("Max-激励视频-> onAdClicked");
                                    // MAX is notified of the click before the click upload. The
                                    // other formats upload first and notify afterwards.
                                    listener.onRewardedAdClicked();
                                    //广告点击后需要上报点击
                                    if (rewardedAd!= null) {
                                        rewardedAd.clickUpload();
                                    }
                                }
                                @Override
                                public void onCloseWindow() {
                                    Logger2.d("Max-激励视频-> onCloseWindow");
                                    // BlueX's window close is MAX's "hidden" event for rewarded
                                    // ads.
                                    listener.onRewardedAdHidden();
                                }

                                @Override
                                public void onRewarded() {
                                    Logger2.d("Max-激励视频-> onRewarded");
                                   // The reward has amount 0 and an empty label, so no reward
                                   // value is passed from BlueX to MAX.
                                   listener.onUserRewarded(new MaxReward() {
                                       @Override
                                       public int getAmount() {
                                           return 0;
                                       }

                                       @Override
                                       public String getLabel() {
                                           return "";
                                       }
                                   });
                                }

                                @Override
                                public void onLeftApplication() {

                                }
                            });
                            //竞价广告需要上报竞价成功
                            bxTemplateAd.biddingSuccess(bxTemplateAd.getBidPrice());
                            //回调出可统一展示的ad对象
                            listener.onRewardedAdLoaded();
                        } catch (Throwable throwable){
                            Logger2.error("Max->Banner->请求成功后处理异常: " + throwable);
                            // This goes through the outer onLoadFailed, so a post-processing throw
                            // reaches MAX as load failure -1.
                            onLoadFailed(-1,"请求成功后处理异常: " + throwable);
                        }
                    }


                });
            }else{
                Logger2.error("Max-激励视频->发起请求失败,参数为空");
                if (listener != null){
                    // A missing activity or missing parameters give code -2.
                    listener.onRewardedAdLoadFailed(new MaxAdapterError(-2, "发起请求失败,参数为空"));
                }
            }
        }catch (Throwable e){
            Logger2.d("Max-激励视频->广告请求异常 : "+e);
            if (listener != null){
                // An exception while starting the request gives code -3.
                listener.onRewardedAdLoadFailed(new MaxAdapterError(-3, "广告请求异常 : "+e));
            }
        }

    }

    /**
     * 释放对象
     */
    @Override
    public void onDestroy() {
        // Each stored ad is destroyed and then nulled. After this, both show methods take their
        // failure branch.
        if(bannerAd!=null){
            bannerAd.destroy();
            bannerAd = null;
        }

        if(rewardedAd!=null){
            rewardedAd.destroy();
            rewardedAd = null;
        }
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * 插屏展示
     */
    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        try{
            // Showing needs a valid activity and a stored interstitial whose isReady is true.
            // Otherwise MAX gets a display failure with code -5.
            if (ActivityChecker.isValid(activity) && interstitialAd!=null && interstitialAd.isReady()) {
                //广告加载成功后才可以展示,展示时建议每次都判断广告是否有效,如果是失效的广告请重新请求广告
                interstitialAd.showInteractionAd(activity);
            }else{
                if (listener != null){
                    listener.onInterstitialAdDisplayFailed(new MaxAdapterError(-5, "Activity为空或广告对象为空,播放失败"));
                }
            }
        }catch (Throwable e){
            // An exception here is only reported, and the MAX listener is not told the display
            // failed.
            ErrorReporter.report("Max->插屏显示异常: ",e);
        }

    }

    /**
     * 激励视频展示
     */
    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        try{
            // Rewarded show requires a valid activity and a stored ad that reports isReady(). The
            // bid win is reported once at load time, as for the other formats.
            if (ActivityChecker.isValid(activity) && rewardedAd!=null && rewardedAd.isReady()) {
                // As with interstitials, later display events come from the listener attached in
                // processRewardLoad.
                rewardedAd.showRewardVideoAd(activity);
            }else{
                if (listener != null){
                    // A null or not-ready ad, or an invalid activity, fails the display with code
                    // -3.
                    listener.onRewardedAdDisplayFailed(new MaxAdapterError(-3, "ad is null , show failed "));
                }
            }
        }catch (Throwable e){
            ErrorReporter.report("Max->激励视频显示异常: ",e);
            if (listener != null){
                // Unlike the interstitial show path, an exception here is also forwarded to MAX as
                // a display failure with code -3.
                listener.onRewardedAdDisplayFailed(new MaxAdapterError(-3, "show exception : "+e));
            }
        }

    }

}
