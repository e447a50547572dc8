// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.vallania.sdk.base.network;

import android.os.Handler;
import android.os.Looper;

public class DravivanBidHelper {
    public interface BidResultListener {
        void onSuccessResponse(DravivanBidResponse response);

        void onErrorResponse(String errorMsg);
    }

    /** No bid is ever made: answers "no fill" on the main thread. */
    public static void bidRequest(String source, String placementId, final BidResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onErrorResponse("No fill: the ad network SDK stand-in makes no bids.");
            }
        });
    }

    /** Win notices go nowhere. */
    public static void reportTrack(String url) {
    }
}
