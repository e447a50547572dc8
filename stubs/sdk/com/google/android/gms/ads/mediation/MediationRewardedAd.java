// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: a loaded rewarded ad.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
