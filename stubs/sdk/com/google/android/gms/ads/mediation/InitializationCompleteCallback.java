// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: told when an adapter finished initializing.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
