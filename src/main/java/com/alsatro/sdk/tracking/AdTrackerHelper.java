package com.alsatro.sdk.tracking;

import android.content.Context;
import android.view.View;

import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.listener.StopListener;

/**
 * Ties a shown ad's root view to its bid for the time the ad is on screen; release() lets go.
 */
public class AdTrackerHelper {
    private Context context;
    private View rootView;
    private AdData.BidResponse.SeatBid.Bid bid;
    private final String tag;
    private StopListener listener;

    public AdTrackerHelper(Context context, View rootView, AdData.BidResponse.SeatBid.Bid bid, String tag, StopListener listener) {
        this.context = context;
        this.rootView = rootView;
        this.bid = bid;
        this.tag = tag;
        this.listener = listener;
    }

    public void release() {
        context = null;
        rootView = null;
        bid = null;
        listener = null;
    }
}
