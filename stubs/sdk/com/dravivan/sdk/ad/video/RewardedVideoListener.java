// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.ad.utils.error.Error;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

/** Rewarded-video events, each by unit id and by DravivanIds; every one defaults to nothing. */
public abstract class RewardedVideoListener {
    public void onRewardedVideoAdShowed(String unitId) {
    }

    public void onRewardedVideoAdShowed(DravivanIds ids) {
    }

    public void onRewardedVideoAdStarted(DravivanIds ids) {
    }

    public void onRewardedVideoAdClicked(String unitId) {
    }

    public void onRewardedVideoAdClicked(DravivanIds ids) {
    }

    public void onRewardedEndCardShow(DravivanIds ids) {
    }

    public void onRewardedVideoAdClosed(String unitId) {
    }

    public void onRewardedVideoAdClosed(DravivanIds ids) {
    }

    public void onRewardedVideoAdLoadFailed(String unitId, Error error) {
    }

    public void onRewardedVideoAdLoadFailed(DravivanIds ids, ComponentError error) {
    }

    public void onRewardedVideoAdCompleted(String unitId) {
    }

    public void onRewardedVideoAdCompleted(DravivanIds ids) {
    }

    public void onRewardedAdSkip(String unitId) {
    }

    public void onRewardedAdSkip(DravivanIds ids) {
    }

    public void onRewardedVideoAdRewarded(String unitId) {
    }

    public void onRewardedVideoAdRewarded(DravivanIds ids, DravivanRewardInfo rewardInfo) {
    }

    public void onRewardedVideoAdLoadSuccess(String unitId) {
    }

    public void onRewardedVideoAdLoadSuccess(DravivanIds ids) {
    }

    public void onRewardedVideoAdShowFailed(String unitId, Error error) {
    }

    public void onRewardedVideoAdShowFailed(DravivanIds ids, ComponentError error) {
    }
}
