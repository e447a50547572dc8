// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: the listener MobileAds.initialize reports to.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
