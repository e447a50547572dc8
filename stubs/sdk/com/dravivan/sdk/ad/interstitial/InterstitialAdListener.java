// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.interstitial;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

public abstract class InterstitialAdListener {
    public void onAdLoadSuccess(DravivanIds ids) {
    }

    public void onAdLoadFailed(DravivanIds ids, ComponentError error) {
    }

    public void onAdDisplayed(DravivanIds ids) {
    }

    public void onAdDisplayFailed(DravivanIds ids, ComponentError error) {
    }

    public void onAdClicked(DravivanIds ids) {
    }

    public void onAdClosed(DravivanIds ids) {
    }
}
