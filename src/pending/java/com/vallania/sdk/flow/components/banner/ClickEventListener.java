/*
 * Handles the results the flow returns for a template_click message that BannerPresenter sent. A
 * ClickResult produces a click event with its URL and, when the user left the app on a banner-type
 * response, an onLeaveApp dispatch. A TrackingResult produces track_click with its status and URL.
 * Null results and any other types are ignored, and the event name argument is never read.
 */
package com.vallania.sdk.flow.components.banner;

import com.vallania.sdk.ads.banner.LogText;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.track.TrackEvent;

public final class ClickEventListener implements com.vallania.sdk.flow.model.ComponentResultListener {
    /**
     * Gives this listener the presenter's ad context and ad response, which are read on each
     * result.
     */
    public final BannerPresenter presenter;

    public ClickEventListener(BannerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAdEvent(String name, Object o) {
        BannerPresenter p = this.presenter;
        if (o != null) {
            try {
                if (o instanceof com.vallania.sdk.base.common.model.api.ClickResult) {
                    com.vallania.sdk.base.common.model.api.ClickResult clickData =
                            (com.vallania.sdk.base.common.model.api.ClickResult) o;

                    EventTracker.getInstance().track(new TrackEvent(p.adContext, "click")
                            .put("click_url", clickData.clickUrl));

                    // onLeaveApp is dispatched only when leftApp is set and the response is a
                    // banner type. The click event above has already been tracked either way.
                    if (clickData.leftApp) {
                        AdResponse adResponse = p.adResponse;
                        if (adResponse != null && adResponse.isBannerAdType()) {
                            try {
                                // The inner try means a null context or a failing dispatch is
                                // logged without escaping to the outer handler.
                                AdEventDispatcher callback = p.adContext.eventDispatcher;
                                if (callback != null) {
                                    callback.dispatch("onLeaveApp", null);
                                }
                            } catch (Exception e) {
                                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                                        "    >> [BannerPresenter] Failed send ad click: " + e);
                            }
                        }
                    }
                } else if (o instanceof com.vallania.sdk.base.common.model.api.TrackingResult) {
                    com.vallania.sdk.base.common.model.api.TrackingResult trackData =
                            (com.vallania.sdk.base.common.model.api.TrackingResult) o;
                    // Records whether the tracking URL call succeeded, together with that URL.
                    EventTracker.getInstance().track(new TrackEvent(p.adContext, "track_click")
                            .put("tracking_status", trackData.success)
                            .put("track_url", trackData.trackUrl));
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM,
                        LogText.withError("    >> [BannerPresenter] trackingClickFinal Failed: ", e));
            }
        }
    }
}
