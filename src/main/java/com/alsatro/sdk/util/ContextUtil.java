package com.alsatro.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The SDK's saved values (SharedPreferences "BLUE_X_ADS"): the boot uid, the configuration version
 * and the device ids. saveString keeps a value pending until commit.
 */
public class ContextUtil {
    private static final String PREFS = "BLUE_X_ADS";
    private static SharedPreferences.Editor pending;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static synchronized void saveString(Context context, String key, String value) {
        if (pending == null) {
            pending = prefs(context).edit();
        }
        pending.putString(key, value);
    }

    public static synchronized void commit(Context context) {
        if (pending != null) {
            pending.commit();
            pending = null;
        }
    }

    public static String getSavedConfigVersion(Context context) {
        return getString(context, "BLUE_X_ADS_CONFIG_VERSION");
    }

    // A random id made on first use and kept for the app's install.
    public static synchronized String getBootUid(Context context) {
        String uid = getString(context, "BLUE_X_ADS_BOOT_UID");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            putString(context, "BLUE_X_ADS_BOOT_UID", uid);
        }
        return uid;
    }
}
