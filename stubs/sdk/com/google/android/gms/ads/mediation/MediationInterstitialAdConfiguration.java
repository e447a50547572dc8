// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: what a interstitial ad load is for.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {
    public MediationInterstitialAdConfiguration(Context context, Bundle serverParameters) {
        super(context, serverParameters);
    }
}
