package com.alsatro.sdk.callback;

import com.alsatro.sdk.common.proto.AdData;

import java.util.List;

/**
 * Answer to a bid request: the bids, or a failure. onResponse and onSuccess are the same event
 * under two names; a listener overrides either.
 */
public abstract class AdResponseListener {
    public void onResponse(List<AdData.BidResponse.SeatBid.Bid> bids) {
        onSuccess(bids);
    }

    public void onSuccess(List<AdData.BidResponse.SeatBid.Bid> bids) {
    }

    public abstract void onFailed(int code, String msg);
}
