// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.torvolia.core.api.TUBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends TUBaseAdAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);

    public abstract boolean isAdReady();
}
