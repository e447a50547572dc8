// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.StandInAds;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;
import com.torvolia.core.api.TUShowConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Loads a placeholder for a configured unit; shown full screen, it reports show, click and close. */
public class TUInterstitial {
    private final String placementId;
    private TUInterstitialListener listener;
    private boolean ready;

    public TUInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TUInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
    }

    public void load() {
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                ready = StandInAds.fills(placementId, StandInAds.INTERSTITIAL);
                if (listener == null) return;
                if (ready) listener.onInterstitialAdLoaded();
                else listener.onInterstitialAdLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(ready, ready ? info() : null);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        List<TUAdInfo> list = new ArrayList<>();
        if (ready) list.add(info());
        return list;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, TUShowConfig showConfig) {
        if (!ready || activity == null) {
            TUSDK.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onInterstitialAdVideoError(AdError.noFill());
                }
            });
            return;
        }
        ready = false;
        final TUAdInfo info = info();
        StandInAds.showFullScreen(activity, new StandInAds.Actions() {
            @Override
            public void onClick() {
                if (listener != null) listener.onInterstitialAdClicked(info);
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onInterstitialAdClose(info);
            }
        });
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdShow(info);
            }
        });
    }

    private TUAdInfo info() {
        return StandInAds.info(placementId, StandInAds.INTERSTITIAL);
    }
}
