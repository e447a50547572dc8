// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.splashad.api;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;

public interface TUSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(AdError adError);

    void onAdShow(TUAdInfo adInfo);

    void onAdClick(TUAdInfo adInfo);

    void onAdDismiss(TUAdInfo adInfo, TUSplashAdExtraInfo extraInfo);
}
