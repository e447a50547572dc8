// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.banner.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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
 * For a configured unit, loadAd puts a placeholder (a 50dp strip) into the view and reports it
 * loaded; it reports shown once it is on screen, and clicked and closed as the user acts on it.
 */
public class TUBannerView extends FrameLayout {
    private String placementId;
    private TUBannerListener listener;
    private TUAdInfo loaded;
    private boolean showReported;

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
                if (!StandInAds.fills(placementId, StandInAds.BANNER)) {
                    if (listener != null) listener.onBannerFailed(AdError.noFill());
                    return;
                }
                final TUAdInfo info = StandInAds.info(placementId, StandInAds.BANNER);
                removeAllViews();
                addView(StandInAds.view(getContext(), new StandInAds.Actions() {
                    @Override
                    public void onClick() {
                        if (listener != null) listener.onBannerClicked(info);
                    }

                    @Override
                    public void onClose() {
                        removeAllViews();
                        loaded = null;
                        if (listener != null) listener.onBannerClose(info);
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                loaded = info;
                showReported = false;
                if (listener != null) listener.onBannerLoaded();
                if (isAttachedToWindow()) reportShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (loaded == null || showReported || listener == null) return;
        showReported = true;
        listener.onBannerShow(loaded);
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(loaded != null, loaded);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        List<TUAdInfo> list = new ArrayList<>();
        if (loaded != null) list.add(loaded);
        return list;
    }

    public void timeUpRefreshView() {
    }

    public void destroy() {
        listener = null;
        loaded = null;
        removeAllViews();
    }
}
