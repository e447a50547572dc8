// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.torvolia.core.api.TUBaseAdAdapter;

public abstract class CustomSplashAdapter extends TUBaseAdAdapter {
    protected CustomSplashEventListener mImpressionListener;

    public abstract void show(Activity activity, ViewGroup container);

    public abstract boolean isAdReady();
}
