package com.alsatro.sdk.util;

/**
 * Logs a message followed by a value.
 */
public class LogPrinter {
    public static void print(String prefix, String value) {
        Logger2.info(prefix + value);
    }
}
