// Stand-in for the ad network SDK's logger (com.vallania), which no registry serves: only the
// members the project calls. It writes to the Android log.
package com.vallania.sdk.base.common.logging;

import android.util.Log;

public class VallaniaLog {
    public enum AdLogEvent {
        CUSTOM
    }

    public static void log(AdLogEvent event, String message) {
        Log.d("VallaniaLog", event + message);
    }
}
