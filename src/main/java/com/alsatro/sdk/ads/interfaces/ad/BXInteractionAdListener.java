package com.alsatro.sdk.ads.interfaces.ad;

/**
 * Result of an interstitial request: loaded, then rendered (or failed at either step).
 */
public interface BXInteractionAdListener {
    void onLoadSuccess(BXTemplateAd ad);

    void onLoadFailed(int code, String message);

    void onRenderSuccess(BXTemplateAd ad);

    void onRenderFailed(int code, String message);
}
