// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.dravivan.sdk.ad.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

/** Never ready: each load reports "no fill", each show a display failure, on the main thread. */
public final class InterstitialAd {
    private static final Map<String, InterstitialAdListener> LISTENERS = new HashMap<>();

    public static synchronized void setAdListener(String placementId, InterstitialAdListener listener) {
        LISTENERS.put(placementId, listener);
    }

    public static void loadAd(String placementId, Map<String, Object> localExtra) {
        loadAd(placementId, null, localExtra);
    }

    public static void loadAd(final String placementId, String bidId, Map<String, Object> localExtra) {
        final InterstitialAdListener listener = listener(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoadFailed(new DravivanIds(placementId), ComponentError.noFill());
            }
        });
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void showAd(final String placementId) {
        final InterstitialAdListener listener = listener(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayFailed(new DravivanIds(placementId), ComponentError.noFill());
            }
        });
    }

    public static synchronized void destroy(String placementId) {
        LISTENERS.remove(placementId);
    }

    private static synchronized InterstitialAdListener listener(String placementId) {
        return LISTENERS.get(placementId);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
