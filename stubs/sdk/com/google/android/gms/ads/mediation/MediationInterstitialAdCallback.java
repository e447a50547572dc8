// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: an interstitial's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow(AdError adError);

    void reportAdClicked();

    void reportAdImpression();
}
