// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.splashad.api;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;

/** A splash listener with a plain onAdLoaded() and no-op defaults for the rest. */
public abstract class TUSplashAdEZListener implements TUSplashExListener {

    public abstract void onAdLoaded();

    @Override
    public void onAdLoaded(boolean isTimeout) {
        onAdLoaded();
    }

    @Override
    public void onAdLoadTimeout() {
    }

    @Override
    public abstract void onNoAdError(AdError adError);

    @Override
    public void onAdShow(TUAdInfo adInfo) {
    }

    @Override
    public void onAdClick(TUAdInfo adInfo) {
    }

    @Override
    public void onAdDismiss(TUAdInfo adInfo, TUSplashAdExtraInfo extraInfo) {
    }

    @Override
    public void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess) {
    }

    @Override
    public void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo confirmInfo) {
    }
}
