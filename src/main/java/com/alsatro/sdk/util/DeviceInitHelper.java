package com.alsatro.sdk.util;

import android.content.Context;

/**
 * Device facts read once in the background at init: the WebView user agent the requests send.
 */
public class DeviceInitHelper {
    private static final DeviceInitHelper INSTANCE = new DeviceInitHelper();

    public static DeviceInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        TimeFormatter.getUserAgent(context);
    }
}
