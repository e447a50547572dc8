// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: one adapter configuration (server parameters).
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
