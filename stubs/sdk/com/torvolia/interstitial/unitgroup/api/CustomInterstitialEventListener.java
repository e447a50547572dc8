// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(String errorCode, String errorMsg);
}
