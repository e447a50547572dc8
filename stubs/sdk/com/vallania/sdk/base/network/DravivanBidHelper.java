// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.base.network;

import com.dravivan.sdk.core.DravivanAds;

import java.util.UUID;

public class DravivanBidHelper {
    public interface BidResultListener {
        void onSuccessResponse(DravivanBidResponse response);

        void onErrorResponse(String errorMsg);
    }

    /** A configured unit bids a fixed price (no win notice url); any other unit gets "no fill". */
    public static void bidRequest(String source, final String placementId, final BidResultListener listener) {
        DravivanAds.post(() -> {
            if (listener == null) return;
            if (DravivanAds.fills(placementId)) {
                listener.onSuccessResponse(new DravivanBidResponse(1.5f, "", UUID.randomUUID().toString()));
            } else {
                listener.onErrorResponse("No fill: the unit is not configured with the ad network stand-in.");
            }
        });
    }

    /** Win notices go nowhere. */
    public static void reportTrack(String url) {
    }
}
