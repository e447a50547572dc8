/*
 * All output goes through four gated methods (d, trace, info, warn) and through e, which writes
 * whatever the switch says. Every other method forwards to one of these five. Messages pass
 * through String.valueOf, so a null message logs as "null".
 */
package com.alsatro.sdk.util;

import android.util.Log;

import com.alsatro.sdk.config.SdkConfig2;

/**
 * The SDK's log. Lines go to logcat under one tag while SdkConfig2's log switch is on; errors are
 * always written.
 */
public class Logger2 {
    public static final String TAG = "BX_SDK_ADS";

    /**
     * The switch is read on each call, so flipping it takes effect for the very next line.
     */
    private static boolean enabled() {
        return SdkConfig2.getInstance().isLogEnabled();
    }

    public static void d(String msg) {
        if (enabled()) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void trace(String msg) {
        if (enabled()) Log.v(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        trace(msg);
    }

    public static void info(String msg) {
        if (enabled()) Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        if (enabled()) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    /**
     * The tag is joined onto the front of the message, not used as the logcat tag; the line still
     * goes out under TAG.
     */
    public static void debug(String tag, String msg) {
        d(tag + msg);
    }

    public static void error(String tag, String msg) {
        e(tag + msg);
    }
}
