package com.alsatro.sdk.ads.interfaces.ad;

/**
 * Result and events of a splash ad. onAdClose's type is 1 when skipped, 2 when timed out.
 */
public interface BXSplashAdListener {
    void onLoadSuccess(BXTemplateAd ad);

    void onError(int code, String message);

    void onAdShow();

    void onAdClick();

    void onAdClose(int type);
}
