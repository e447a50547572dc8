package com.alsatro.sdk.ads.interfaces.ad;

/**
 * Result of a reward video request: loaded, then rendered (or failed at either step).
 */
public interface BXRewardAdListener {
    void onLoadSuccess(BXTemplateAd ad);

    void onLoadFailed(int code, String message);

    void onRenderSuccess(BXTemplateAd ad);

    void onRenderFail(int code, String message);
}
