// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.dravivan.sdk.core;

import com.dravivan.sdk.InitConfiguration;

public class DravivanAds {
    private static boolean gdprConsent = true;

    /** Init needs nothing here: it succeeds at once. */
    public static void init(InitConfiguration configuration, InitCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    public static String getSDKName() {
        return "Dravivan";
    }

    public static String getSDKVersion() {
        return "0.0.0";
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }
}
