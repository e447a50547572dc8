// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/** An empty banner view. */
public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
