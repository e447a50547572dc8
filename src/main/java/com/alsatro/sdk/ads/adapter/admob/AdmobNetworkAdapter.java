/*
 * Serves as the Google Mobile Ads mediation adapter entry point. It reports a version parsed from
 * the configured SDK version string. It initializes the wrapped SDK from the first mediation
 * configuration's server parameters. It answers each interstitial, banner or rewarded load by
 * creating a new per-format object and delegating to its load method, so no ad state is shared
 * across requests.
 */
package com.alsatro.sdk.ads.adapter.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.config.SdkConfig2;
import com.alsatro.sdk.util.ActivityChecker;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

public class AdmobNetworkAdapter extends Adapter {
    //定义log日志
    private final String logTag = "Admob->";

    /**
     * 平台版本号,由当前SDK版本号转换而来
     */
    public static VersionInfo sdkVersionInfo() {
        //取出当前SDK版本
        String version = SdkConfig2.getInstance().getSdkVersion();
        //还原成admob需要的版本号
        String[] versionArray = version.split("\\.");
        if (versionArray.length >= 3) {
            int majorVersion = Integer.parseInt(versionArray[0]);
            int minorVersion = Integer.parseInt(versionArray[1]);
            int microVersion = Integer.parseInt(versionArray[2]);
            return new VersionInfo(majorVersion, minorVersion, microVersion);
        } else {
            return new VersionInfo(0, 0, 0);
        }
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        // The SDK version and the adapter version are reported as the same parsed value.
        return sdkVersionInfo();
    }

    @Override
    public VersionInfo getVersionInfo() {
        return sdkVersionInfo();
    }

    /**
     * SDK初始化(setting统一从remote参数中获取(即从admob后台传递过来))
     */
    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        try {
            Log.i("BX_SDK_ADS", logTag + "触发初始化接口");
            //取出admob平台配置的参数
            Bundle remote = null;
            // Only the first configuration is read; an empty list or a null first entry leaves
            // remote null, and that null is passed on to buildInitConfig.
            if (list.size() > 0) {
                MediationConfiguration mediationConfiguration = list.get(0);
                if (mediationConfiguration != null) {
                    remote = mediationConfiguration.getServerParameters();
                }
            }
            // Success is reported as soon as initSdk returns without throwing.
            DMSdkManager.getInstance().initSdk(context, ActivityChecker.buildInitConfig(remote));
            //回调初始化成功
            initializationCompleteCallback.onInitializationSucceeded();
        } catch (Throwable e) {
            // Any throw during init is reported as onInitializationFailed with the exception text.
            Log.e("BX_SDK_ADS", logTag + "初始化异常 : " + e);
            initializationCompleteCallback.onInitializationFailed("init exception : " + e);
        }
    }

    /**
     * A new instance per request keeps each ad's stored context, ad and callback separate.
     */
    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        //请求插屏广告
        new AdmobInteraction().load(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        //请求Banner广告
        new AdmobBanner().load(mediationBannerAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        new AdmobRewardVideo().load(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }

}
