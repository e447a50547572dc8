// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.base.common;

import android.content.Context;

import com.vallania.sdk.ads.rewardads.RewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public class DravivanSDKManager {
    private static final Map<String, RewardVideoHandler> HANDLERS = new HashMap<>();

    /** One handler per unit id, kept until released. */
    public static synchronized RewardVideoHandler createRewardVideoAd(Context context, String unitId) {
        RewardVideoHandler handler = HANDLERS.get(unitId);
        if (handler == null) {
            handler = new RewardVideoHandler(unitId);
            HANDLERS.put(unitId, handler);
        }
        return handler;
    }

    public static synchronized void releaseRewardVideoHandler(String unitId) {
        HANDLERS.remove(unitId);
    }
}
