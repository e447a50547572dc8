// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.mediation.topon;

import org.json.JSONException;
import org.json.JSONObject;

/** Describes an adapter event as JSON for VallaNiaAds.adapterEventReport. */
public class Utils {
    public static String getAdTypeDes(int adType, String placementId) {
        return getAdTypeDes(adType, placementId, null);
    }

    public static String getAdTypeDes(int adType, String placementId, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("placementId", placementId);
            json.put("adType", adType);
            json.put("source", TopOnConstant.ADAPTER_PLAT);
            if (extra != null) json.put("extra", extra);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
