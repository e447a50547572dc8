package com.alsatro.sdk.ads.interfaces.nativead;

/**
 * Result of a native (feed) ad request.
 */
public interface BXNativeAdListener {
    void onSuccess(BXNativeAd ad);

    void onFailed(int code, String message);
}
