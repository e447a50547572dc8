// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TUSDK {
    /** GDPR data levels: 0 personalized, 1 non-personalized, 2 unknown. */
    private static int gdprDataLevel = 2;
    private static boolean initialized;
    private static String appId;
    private static Context context;

    /** No-arg callback of the consent dialog, called when it is dismissed. */
    public interface ConsentDismissListener {
        void onDismiss();
    }

    public static void init(Context context, String appId, String appKey, TUNetworkConfig networkConfig) {
        TUSDK.appId = appId;
        TUSDK.context = context.getApplicationContext();
        initialized = true;
    }

    /** The application the SDK was started with; null before init. */
    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppId() {
        return appId;
    }

    /** Answers on the main thread that the traffic is not EU traffic. */
    public static void checkIsEuTraffic(Context context, final NetTrafficeCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResultCallback(false);
            }
        });
    }

    public static int getGDPRDataLevel(Context context) {
        return gdprDataLevel;
    }

    /** Shows no dialog: reports it dismissed at once, leaving the level unchanged. */
    public static void showGDPRConsentDialog(Activity activity, final ConsentDismissListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDismiss();
            }
        });
    }

    public static int getPersionalizedAdStatus() {
        return 0;
    }

    public static String getSDKVersionName() {
        return "0.0.0";
    }

    public static boolean isCnSDK() {
        return false;
    }

    public static boolean isNetworkLogDebug() {
        return false;
    }

    /** Opens debugger mode: with a network's firm id, the debugger's test units of the formats set fill. */
    public static void setDebuggerConfig(Context context, String deviceId, TUDebuggerConfig config) {
        StandInAds.debugger = config;
    }

    public static void setFilterAdSourceIdList(String placementId, List<String> adSourceIdList) {
    }

    /** Runs the task on the main thread, after the current call returns. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
