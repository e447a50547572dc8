// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dravivan.sdk.InitConfiguration;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DravivanAds {
    private static boolean gdprConsent = true;

    /** The units the network's dashboard would configure for the app: they fill, others don't. */
    private static final Set<String> UNITS = new HashSet<>(Arrays.asList("unit-1"));

    public static boolean fills(String placementId) {
        return UNITS.contains(placementId);
    }

    /** Runs a stand-in answer on the main thread, after the current one, as the network answers. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The resumed activity of the app, which a full-screen ad draws over; null if none. */
    public static Activity foreground() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field activities = thread.getClass().getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(thread)).values()) {
                Field activity = record.getClass().getDeclaredField("activity");
                Field paused = record.getClass().getDeclaredField("paused");
                activity.setAccessible(true);
                paused.setAccessible(true);
                Activity a = (Activity) activity.get(record);
                if (a != null && !a.isFinishing() && !paused.getBoolean(record)) return a;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no activity to be found
        }
        return null;
    }

    /** Init needs nothing here: it succeeds at once. */
    public static void init(InitConfiguration configuration, InitCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    public static String getSDKName() {
        return "Dravivan";
    }

    public static String getSDKVersion() {
        return "0.0.0";
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }
}
