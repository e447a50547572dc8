// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.nativead.api;

import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** makeAdRequest reports "no fill"; getNativeAd gives null. */
public class TUNative {
    private final String placementId;
    private TUNativeNetworkListener listener;

    public TUNative(Context context, String placementId, TUNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        final TUNativeNetworkListener target = listener;
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) target.onNativeAdLoadFail(AdError.noFill());
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(false, null);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return new ArrayList<>();
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
    }

    public void setAdListener(TUNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdMultipleLoadedListener(Object listener) {
    }
}
