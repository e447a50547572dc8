/*
 * Acts as the SDK entry point: one shared instance, reached through getInstance, sets up
 * application-wide services in init and starts ad loads. isInitSuccess reports whether every init
 * step finished. Each load method builds a new cache or ad object per call and passes it the
 * context, ad config and listener, so results arrive through the listener rather than a return
 * value.
 */
package com.alsatro.sdk.ads;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.BlueXAdInterface;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.cache.BannerCache;
import com.alsatro.sdk.cache.InterstitialCache;
import com.alsatro.sdk.cache.NativeCache;
import com.alsatro.sdk.cache.RewardVideoCache;
import com.alsatro.sdk.common.config.BXConfig;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.interfaces.ConfigInterface;
import com.alsatro.sdk.config.ProviderConfig;
import com.alsatro.sdk.config.SdkConfig2;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.interstitial.SplashAd;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.util.ContextUtil;
import com.alsatro.sdk.util.Logger2;

/**
 * 主要负责初始化资源、配置
 */

public class BlueXSdk implements BlueXAdInterface {

    /**
     * Becomes true only when every init step returns normally, and false again if any step throws.
     */
    public boolean initialized = false;

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which happens once and
     * is thread-safe, so getInstance always returns the same object.
     */
    public static class SingletonHolder {
        public static final BlueXAdInterface INSTANCE = new BlueXSdk();
        public static BlueXAdInterface getInstance2() {
            return INSTANCE;
        }
    }

    public static BlueXAdInterface getInstance() {
        return BlueXSdk.SingletonHolder.getInstance2();
    }

    public static ConfigInterface config() {
        return SdkConfig2.getInstance();
    }

    @Override
    public void init(final Context context, BXConfig sdkConfig) {
        try {
            // The application context goes to ProviderConfig, ContextUtil and the device service,
            // while SdkConfig2, HttpClient and ConfigManager receive the context as passed in.
            Context app = context.getApplicationContext();
            new ProviderConfig(app);
            ContextUtil.init(app);
            SdkConfig2.getInstance().setApplicationContext(context);
            HttpClient.getInstance().init(context);
            ConfigManager.getInstance().initialize(context);
            PlatformSdk.device().init(app);
            initialized = true;
            Logger2.d("BlueX-SDK初始化完成");
        } catch (Throwable e) {
            // Catching Throwable also covers Errors; steps that already ran stay in place and
            // nothing is rethrown, so callers learn of the failure only through isInitSuccess.
            initialized = false;
            Log.e("BX_SDK_ADS","BlueX-SDK初始化异常 : " + e);
        }
    }

    @Override
    public boolean isInitSuccess() {
        return initialized;
    }

    @Override
    public void loadBannerAd(Context context, BXAdConfig config, BXBannerAdListener adListener) {
        new BannerCache().obtainAd(context, config, adListener);
    }

    @Override
    public void loadFeedNativeAd(Context context, BXAdConfig config, BXNativeAdListener adListener) {
        new NativeCache().obtainAd(context, config, adListener);
    }

    @Override
    public void loadInteractionAd(Context context, BXAdConfig config, BXInteractionAdListener adListener) {
        new InterstitialCache().obtainAd(context, config, adListener);
    }

    @Override
    public void loadRewardVideoAd(Context context, BXAdConfig config, BXRewardAdListener adListener) {
        // Reward video calls loadAd on its cache, where the other formats call obtainAd.
        new RewardVideoCache().loadAd(context, config, adListener);
    }

    @Override
    @Deprecated
    public void loadSplashAd(Context context, BXAdConfig config, BXSplashAdListener adListener) {
        new SplashAd(context, config).load(adListener);
    }
}
