// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: base of a custom-event adapter. Nothing here loads one: the stand-in SDK mediates nothing.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.VersionInfo;

import java.util.List;

public abstract class Adapter {
    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> mediationConfigurations);

    public void loadBannerAd(MediationBannerAdConfiguration configuration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
    }

    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration configuration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
    }
}
