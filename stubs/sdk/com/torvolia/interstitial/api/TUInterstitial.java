// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;
import com.torvolia.core.api.TUShowConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Never ready: load reports "no fill"; show with nothing loaded reports a video error. */
public class TUInterstitial {
    private final String placementId;
    private TUInterstitialListener listener;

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
        final TUInterstitialListener target = listener;
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onInterstitialAdLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(false, null);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return new ArrayList<>();
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, TUShowConfig showConfig) {
        final TUInterstitialListener target = listener;
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onInterstitialAdVideoError(AdError.noFill());
            }
        });
    }
}
