// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.StandInAds;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** For a configured unit, makeAdRequest loads a placeholder ad that getNativeAd hands out once. */
public class TUNative {
    private final String placementId;
    private final Context context;
    private TUNativeNetworkListener listener;
    private NativeAd loaded;

    public TUNative(Context context, String placementId, TUNativeNetworkListener listener) {
        this.placementId = placementId;
        this.context = context != null ? context : TUSDK.getContext();
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(placementId, StandInAds.NATIVE)) {
                    loaded = new NativeAd(StandInAds.info(placementId, StandInAds.NATIVE), context);
                    if (listener != null) listener.onNativeAdLoaded();
                } else if (listener != null) {
                    listener.onNativeAdLoadFail(AdError.noFill());
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(loaded != null, loaded != null ? loaded.getAdInfo() : null);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        List<TUAdInfo> list = new ArrayList<>();
        if (loaded != null) list.add(loaded.getAdInfo());
        return list;
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
    }

    public void setAdListener(TUNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdMultipleLoadedListener(Object listener) {
    }
}
