// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.rewardvideo.api;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;

public interface TURewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(TUAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(TUAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, TUAdInfo adInfo);

    void onRewardedVideoAdClosed(TUAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(TUAdInfo adInfo);

    void onReward(TUAdInfo adInfo);
}
