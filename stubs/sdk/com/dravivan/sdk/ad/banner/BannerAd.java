// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.StandInAds;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.ArrayList;
import java.util.Map;

/** The banner view: a configured unit loads the placeholder into it, shown once it is on screen. */
public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;
    private boolean shown;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(String bidId) {
        final DravivanIds ids = new DravivanIds(options.placementId);
        DravivanAds.post(() -> {
            if (listener == null) return;
            if (!DravivanAds.fills(options.placementId)) {
                listener.onBannerAdFailed(ids, ComponentError.noFill());
                return;
            }
            FrameLayout placeholder = StandInAds.view(getContext(), new StandInAds.Actions() {
                @Override
                public void onClick() {
                    if (listener != null) listener.onBannerAdClicked(ids);
                }

                @Override
                public void onClose() {
                    removeAllViews();
                    if (listener != null) listener.onBannerAdClosed(ids);
                }
            });
            // a banner that the app may not close shows no close control
            ArrayList<View> close = new ArrayList<>();
            placeholder.findViewsWithText(close, "Close ad", FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            if (!options.canCloseAd) for (View v : close) v.setVisibility(GONE);
            addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
            listener.onBannerAdReady(ids, this);
            if (isAttachedToWindow()) reportShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (!shown && getChildCount() > 0 && listener != null) {
            shown = true;
            listener.onBannerAdShow(new DravivanIds(options.placementId));
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
