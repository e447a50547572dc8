package com.alsatro.sdk.ads.adapter.admob;

import com.google.android.gms.ads.AdError;

/**
 * Base of the AdMob adapters: builds the AdError they report.
 */
public abstract class AdmobBase {
    public static final String ERROR_DOMAIN = "com.alsatro.sdk.ads";

    public AdError createAdError(int code, String message) {
        return new AdError(code, message, ERROR_DOMAIN);
    }

    public AdError buildError(int code, String message) {
        return createAdError(code, message);
    }
}
