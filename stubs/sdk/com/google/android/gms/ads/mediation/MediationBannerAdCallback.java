// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: a banner's events.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback {
    void onAdOpened();

    void onAdClosed();

    void reportAdClicked();

    void reportAdImpression();
}
