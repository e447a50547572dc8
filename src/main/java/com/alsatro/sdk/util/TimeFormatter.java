package com.alsatro.sdk.util;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and device facts the SDK sends with its requests: request time, brand/model, screen size
 * and the WebView user agent.
 */
public class TimeFormatter {
    private static String userAgent;

    public static String format(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // The WebView default user agent, read once; the system property when WebView can't tell.
    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                userAgent = System.getProperty("http.agent", "");
            }
        }
        return userAgent == null ? "" : userAgent;
    }
}
