// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.interstitial;

import android.app.Activity;

import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.StandInAds;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A configured unit loads; a show draws the placeholder over the foreground activity. */
public final class InterstitialAd {
    private static final Map<String, InterstitialAdListener> LISTENERS = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    public static synchronized void setAdListener(String placementId, InterstitialAdListener listener) {
        LISTENERS.put(placementId, listener);
    }

    public static void loadAd(String placementId, Map<String, Object> localExtra) {
        loadAd(placementId, null, localExtra);
    }

    public static void loadAd(final String placementId, String bidId, Map<String, Object> localExtra) {
        DravivanAds.post(() -> {
            InterstitialAdListener listener = listener(placementId);
            if (!DravivanAds.fills(placementId)) {
                if (listener != null) listener.onAdLoadFailed(new DravivanIds(placementId), ComponentError.noFill());
                return;
            }
            synchronized (InterstitialAd.class) {
                LOADED.add(placementId);
            }
            if (listener != null) listener.onAdLoadSuccess(new DravivanIds(placementId));
        });
    }

    public static synchronized boolean isReady(String placementId) {
        return LOADED.contains(placementId);
    }

    public static void showAd(final String placementId) {
        DravivanAds.post(() -> {
            InterstitialAdListener listener = listener(placementId);
            Activity activity = DravivanAds.foreground();
            DravivanIds ids = new DravivanIds(placementId);
            if (!isReady(placementId) || activity == null) {
                if (listener != null) listener.onAdDisplayFailed(ids, new ComponentError(ComponentError.NO_FILL, "no ad to show"));
                return;
            }
            synchronized (InterstitialAd.class) {
                LOADED.remove(placementId);
            }
            StandInAds.showFullScreen(activity, new StandInAds.Actions() {
                @Override
                public void onClick() {
                    if (listener != null) listener.onAdClicked(ids);
                }

                @Override
                public void onClose() {
                    if (listener != null) listener.onAdClosed(ids);
                }
            });
            if (listener != null) listener.onAdDisplayed(ids);
        });
    }

    public static synchronized void destroy(String placementId) {
        LISTENERS.remove(placementId);
        LOADED.remove(placementId);
    }

    private static synchronized InterstitialAdListener listener(String placementId) {
        return LISTENERS.get(placementId);
    }
}
