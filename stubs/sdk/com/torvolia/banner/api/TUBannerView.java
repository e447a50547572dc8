// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.banner.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An empty view: loadAd reports "no fill" to the banner listener. */
public class TUBannerView extends FrameLayout {
    private String placementId;
    private TUBannerListener listener;

    public TUBannerView(Context context) {
        super(context);
    }

    public TUBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(TUBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
    }

    public void loadAd() {
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBannerFailed(AdError.noFill());
            }
        });
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(false, null);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        return new ArrayList<>();
    }

    public void timeUpRefreshView() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
