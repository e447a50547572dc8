package com.alsatro.sdk.ads.interfaces.nativead;

/**
 * A loaded native (feed) ad.
 */
public interface BXNativeAd {
    double getBidPrice();

    void biddingSuccess(double finalCpm);

    void biddingFailed(double lossCpm, int lossReason);

    void destroy();
}
