package com.alsatro.sdk.interstitial;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.callback.AdResponseListener;
import com.alsatro.sdk.common.proto.AdData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A banner request for one slot, and the shown/clicked state of each banner response (by
 * responseId) that the banner views share. No banner renderer is wired to a bid in this app, so
 * the request reports no fill either way.
 */
public class ResponseStateMap extends BaseAd2 {
    public static Map<String, Boolean> showStates = new ConcurrentHashMap<>();
    public static Map<String, Boolean> clickStates = new ConcurrentHashMap<>();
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
                onFailed(-6001, getTag() + "no fill");
            }
        });
    }
}
