package com.alsatro.sdk.ads.interfaces.ad;

/**
 * Result of a banner request.
 */
public interface BXBannerAdListener {
    void onSuccess(BXTemplateAd ad);

    void onFailed(int code, String message);
}
