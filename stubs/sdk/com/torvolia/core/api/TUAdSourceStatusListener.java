// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

public interface TUAdSourceStatusListener {
    void onAdSourceAttempt(TUAdInfo adInfo);

    void onAdSourceBiddingAttempt(TUAdInfo adInfo);

    void onAdSourceBiddingFilled(TUAdInfo adInfo);

    void onAdSourceBiddingFail(TUAdInfo adInfo, AdError adError);

    void onAdSourceLoadFilled(TUAdInfo adInfo);

    void onAdSourceLoadFail(TUAdInfo adInfo, AdError adError);
}
