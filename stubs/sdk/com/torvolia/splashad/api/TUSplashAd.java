// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.StandInAds;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a placeholder for a configured unit. Shown in the given container (or full screen without
 * one), it reports show and click, and dismiss when the user closes it.
 */
public class TUSplashAd {
    private final String placementId;
    private TUSplashAdListener listener;
    private boolean ready;

    public TUSplashAd(Context context, String placementId, TUSplashAdListener listener) {
        this(context, placementId, listener, 5000);
    }

    public TUSplashAd(Context context, String placementId, TUSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(TUSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object downloadListener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
    }

    public void loadAd() {
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                ready = StandInAds.fills(placementId, StandInAds.SPLASH);
                if (listener == null) return;
                if (ready) listener.onAdLoaded(false);
                else listener.onNoAdError(AdError.noFill());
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

    public void show(Activity activity, final ViewGroup container) {
        if (!ready || activity == null && container == null) {
            TUSDK.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onNoAdError(AdError.noFill());
                }
            });
            return;
        }
        ready = false;
        final TUAdInfo info = info();
        final View[] shown = new View[1];
        StandInAds.Actions actions = new StandInAds.Actions() {
            @Override
            public void onClick() {
                if (listener != null) listener.onAdClick(info);
            }

            @Override
            public void onClose() {
                if (container != null) container.removeView(shown[0]);
                if (listener != null) listener.onAdDismiss(info, new TUSplashAdExtraInfo());
            }
        };
        if (container != null) {
            shown[0] = StandInAds.view(container.getContext(), actions);
            container.addView(shown[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            StandInAds.showFullScreen(activity, actions);
        }
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(info);
            }
        });
    }

    private TUAdInfo info() {
        return StandInAds.info(placementId, StandInAds.SPLASH);
    }
}
