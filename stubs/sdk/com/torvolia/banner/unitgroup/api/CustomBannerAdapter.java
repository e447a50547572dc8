// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.banner.unitgroup.api;

import android.view.View;

import com.torvolia.core.api.TUBaseAdAdapter;

public abstract class CustomBannerAdapter extends TUBaseAdAdapter {
    protected CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();
}
