// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Never ready: loadAd reports "no fill"; show with nothing loaded reports "no fill" too. */
public class TUSplashAd {
    private final String placementId;
    private TUSplashAdListener listener;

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
        reportNoFill();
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

    public void show(Activity activity, ViewGroup container) {
        reportNoFill();
    }

    private void reportNoFill() {
        final TUSplashAdListener target = listener;
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onNoAdError(AdError.noFill());
            }
        });
    }
}
