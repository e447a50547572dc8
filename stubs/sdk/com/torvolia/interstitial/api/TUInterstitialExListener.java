// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.interstitial.api;

import android.content.Context;

import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUNetworkConfirmInfo;

public interface TUInterstitialExListener extends TUInterstitialListener {
    void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo confirmInfo);
}
