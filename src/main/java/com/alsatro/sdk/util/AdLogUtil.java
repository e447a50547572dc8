package com.alsatro.sdk.util;

/**
 * Logs a message followed by a value (e.g. a redirect URL).
 */
public class AdLogUtil {
    public static void log(String prefix, String value) {
        Logger2.info(prefix + value);
    }
}
