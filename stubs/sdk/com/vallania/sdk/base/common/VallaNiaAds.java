// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.base.common;

import android.util.Log;

public class VallaNiaAds {
    /** Adapter telemetry: the stand-in only logs it. */
    public static void adapterEventReport(String event, String json) {
        Log.d("VallaNiaAds", event + " " + json);
    }

    // Privacy state read by PrivacyGate. Nothing in the project sets it, so it keeps the SDK's
    // defaults: consent given, do-not-track off.
    private static boolean gdprConsent = true;
    private static boolean doNotTrack = false;

    public static boolean isGDPRConsent() {
        return gdprConsent;
    }

    public static boolean isDoNotTrackStatus() {
        return doNotTrack;
    }
}
