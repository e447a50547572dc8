/*
 * Loads a banner for one slot and records, for each banner response, whether it has been shown and
 * whether it has been clicked, in static maps every banner view can reach. On a bid, load gives
 * the response a random id and registers it as neither shown nor clicked. It then hands the bid to
 * a new BannerAdPage together with an AdRenderer; the page is drawn only when the host calls
 * biddingSuccess.
 */
package com.alsatro.sdk.interstitial;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.banner.BannerAdPage;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.callback.AdResponseListener;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.render.AdRenderer;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A banner request for one slot, and the shown/clicked state of each banner response (by
 * responseId) that the banner views share. The first bid becomes a banner page, rendered at the
 * price the host confirms with biddingSuccess.
 */
public class ResponseStateMap extends BaseAd2 {
    public static Map<String, Boolean> showStates = new ConcurrentHashMap<>();
    public static Map<String, Boolean> clickStates = new ConcurrentHashMap<>();
    /**
     * These names refer to the same map objects as showStates and clickStates, so an update
     * through one name is seen through the other as long as neither field is reassigned.
     */
    public static Map<String, Boolean> adExposureMap = showStates;
    public static Map<String, Boolean> adClickMap = clickStates;

    private final Context context;
    private final BXAdConfig config;

    public ResponseStateMap(Context context, BXAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
    }

    @Override
    public String getTag() {
        return "Banner->";
    }

    public void load(final BXBannerAdListener listener) {
        sendBidRequest(context, AdImpBuilder.Holder.getInstance().buildImp(context, config), new AdResponseListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(List<AdData.BidResponse.SeatBid.Bid> bids) {
                AdData.BidResponse.SeatBid.Bid bid = bids.get(0);
                String responseId = UUID.randomUUID().toString();
                // exp is in seconds and becomes milliseconds: exp 30 gives 30000 ms, while 0 or
                // less falls back to SdkConstants.CACHE_EXPIRE_MS.
                long expiry = bid.getExp() > 0 ? bid.getExp() * 1000L : SdkConstants.CACHE_EXPIRE_MS;
                // Both flags start false so an entry exists for this responseId before the page is
                // shown or clicked.
                showStates.put(responseId, false);
                clickStates.put(responseId, false);
                BannerAdPage page = new BannerAdPage();
                AdRenderer renderer = new AdRenderer() {
                    @Override
                    public void setTemplateAdListener(AdListener adListener) {
                        page.setAdListener(adListener);
                    }

                    // The win is reported to nurl before the page renders at the confirmed price.
                    @Override
                    public void biddingSuccess(double finalCpm) {
                        BidReporter.reportWin(bid.getNurl(), finalCpm);
                        page.render(finalCpm);
                    }

                    @Override
                    public void biddingFailed(double lossCpm, int lossReason) {
                        BidReporter.reportFailure(bid.getLurl(), lossCpm, false, lossReason);
                    }

                    @Override
                    public void destroy() {
                        page.destroy();
                    }
                };
                renderer.setPrice(bid.getPrice());
                // The renderer gets an absolute expiry, now plus the lifetime; the page gets the
                // lifetime and the current time separately.
                renderer.setExpireTime(now() + expiry);
                page.load(context, responseId, expiry, now(), 0, 0, bid, renderer, listener);
            }
        });
    }
}
