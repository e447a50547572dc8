/*
 * Contract for starting the SDK and requesting each ad format. Each load method takes a BXAdConfig
 * naming the slot and options, plus the listener it reports to.
 */
package com.alsatro.sdk.ads.interfaces;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.common.config.BXConfig;

/**
 * The SDK's public API (BlueXSdk.getInstance()).
 */
public interface BlueXAdInterface {
    void init(Context context, BXConfig sdkConfig);

    /**
     * DMSdkManager reads this to skip a second init.
     */
    boolean isInitSuccess();

    void loadBannerAd(Context context, BXAdConfig config, BXBannerAdListener adListener);

    /**
     * Feed ads arrive as a BXNativeAd through BXNativeAdListener. Banner, interstitial, reward and
     * splash loads instead hand over a BXTemplateAd.
     */
    void loadFeedNativeAd(Context context, BXAdConfig config, BXNativeAdListener adListener);

    void loadInteractionAd(Context context, BXAdConfig config, BXInteractionAdListener adListener);

    void loadRewardVideoAd(Context context, BXAdConfig config, BXRewardAdListener adListener);

    void loadSplashAd(Context context, BXAdConfig config, BXSplashAdListener adListener);
}
