// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.banner;

import android.view.View;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

public abstract class BannerAdListener {
    public void onBannerAdReady(DravivanIds adInfo, View adView) {
    }

    public void onBannerAdFailed(DravivanIds adInfo, ComponentError error) {
    }

    public void onBannerAdShow(DravivanIds adInfo) {
    }

    public void onBannerAdShowFailed(DravivanIds adInfo, ComponentError error) {
    }

    public void onBannerAdClosed(DravivanIds adInfo) {
    }

    public void onBannerAdClicked(DravivanIds adInfo) {
    }
}
