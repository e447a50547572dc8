// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.callbacks;

import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

public interface DravivanAdCallback {
    void onAdShow(DravivanIds unitId);

    void onAdClick(DravivanIds unitId);

    void onEndCardShow(DravivanIds unitId);

    void onAdClose(DravivanIds unitId);

    void onAdError(DravivanIds unitId, ComponentError error);

    void onVideoComplete(DravivanIds unitId);

    void onAdSkip(DravivanIds unitId);

    void onAdReward(DravivanIds unitId, DravivanRewardInfo reward);

    void onAdComplete(DravivanIds unitId);

    void onShowError(DravivanIds unitId, ComponentError error);
}
