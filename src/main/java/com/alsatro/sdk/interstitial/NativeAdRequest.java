package com.alsatro.sdk.interstitial;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.callback.AdResponseListener;

/**
 * A native (feed) ad request for one slot. The SDK has no native renderer in this app, so a bid
 * is not turned into an ad: the request reports no fill either way.
 */
public class NativeAdRequest extends BaseAd2 {
    private final Context context;
    private final BXAdConfig config;

    public NativeAdRequest(Context context, BXAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
    }

    @Override
    public String getTag() {
        return "信息流->";
    }

    public void load(final BXNativeAdListener listener) {
        sendBidRequest(context, AdImpBuilder.Holder.getInstance().buildImp(context, config), new AdResponseListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(java.util.List<com.alsatro.sdk.common.proto.AdData.BidResponse.SeatBid.Bid> bids) {
                onFailed(-6001, getTag() + "no fill");
            }
        });
    }
}
