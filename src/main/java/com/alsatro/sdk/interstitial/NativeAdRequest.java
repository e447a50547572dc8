/*
 * Asks the ad server for one native ad slot and hands the host a BXNativeAd built around the first
 * bid. The impression comes from AdImpBuilder, built from the slot's BXAdConfig. Results come back
 * through the AdResponseListener given to BaseAd2.sendBidRequest, which turns an empty answer into
 * a failure before onSuccess is reached.
 */
package com.alsatro.sdk.interstitial;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.callback.AdResponseListener;

/**
 * A native (feed) ad request for one slot: the first bid becomes the native ad, which the host
 * renders itself and whose win or loss goes back to the bid's notice urls.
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
        // Prefix for this ad type's log lines.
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
                // bids is never empty here because sendBidRequest reports an empty list through
                // onFailed; any bids after the first are ignored.
                com.alsatro.sdk.common.proto.AdData.BidResponse.SeatBid.Bid bid = bids.get(0);
                if (listener != null) {
                    listener.onSuccess(new BXNativeAd() {
                        @Override
                        public double getBidPrice() {
                            return bid.getPrice();
                        }

                        @Override
                        public void biddingSuccess(double finalCpm) {
                            // A win goes to the bid's nurl with the price the host settled on. A
                            // loss goes to its lurl with the losing price and the reason.
                            BidReporter.reportWin(bid.getNurl(), finalCpm);
                        }

                        @Override
                        public void biddingFailed(double lossCpm, int lossReason) {
                            BidReporter.reportFailure(bid.getLurl(), lossCpm, false, lossReason);
                        }

                        @Override
                        public void destroy() {
                        }
                    });
                }
            }
        });
    }
}
