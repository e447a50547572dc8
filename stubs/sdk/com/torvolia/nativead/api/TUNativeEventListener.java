// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

public interface TUNativeEventListener {
    void onAdImpressed(TUNativeAdView view, TUAdInfo adInfo);

    void onAdClicked(TUNativeAdView view, TUAdInfo adInfo);

    void onAdVideoStart(TUNativeAdView view);

    void onAdVideoEnd(TUNativeAdView view);

    void onAdVideoProgress(TUNativeAdView view, int progress);
}
