// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

public interface TUNativeDislikeListener {
    void onAdCloseButtonClick(TUNativeAdView view, TUAdInfo adInfo);
}
