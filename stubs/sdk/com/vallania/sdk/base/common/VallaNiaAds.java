// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.vallania.sdk.base.common;

import android.util.Log;

public class VallaNiaAds {
    /** Adapter telemetry: the stand-in only logs it. */
    public static void adapterEventReport(String event, String json) {
        Log.d("VallaNiaAds", event + " " + json);
    }
}
