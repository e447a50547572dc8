// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: a loaded banner.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
