// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: initialization does nothing and reports completion with no adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
                @Override
                public Map<String, AdapterStatus> getAdapterStatusMap() {
                    return Collections.emptyMap();
                }
            });
        }
    }
}
