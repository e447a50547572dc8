package com.alsatro.sdk.report;

import com.alsatro.sdk.util.Logger2;

/**
 * Reports an exception the SDK caught: it is logged with the caller's message.
 */
public class ErrorReporter {
    public static void report(String msg, Throwable e) {
        Logger2.error(msg + e);
    }
}
