// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: a rewarded ad's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationRewardedAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow(AdError adError);

    void onVideoStart();

    void onVideoComplete();

    void onUserEarnedReward();

    void reportAdClicked();

    void reportAdImpression();
}
