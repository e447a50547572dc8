// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

import android.content.Context;

import java.util.Map;

/** Common base of the custom network adapters (Custom*Adapter). */
public abstract class TUBaseAdAdapter extends BaseAd {
    protected TUCustomLoadListener mLoadListener;
    protected TUBiddingListener mBiddingListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       TUBiddingListener biddingListener) {
        return false;
    }

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }

    /** Reports a failed load to the load listener, or, for a bid, to the bidding listener. */
    public void notifyATLoadFail(String errorCode, String errorMsg) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(errorCode, errorMsg);
        } else if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(errorMsg), null);
        }
    }
}
