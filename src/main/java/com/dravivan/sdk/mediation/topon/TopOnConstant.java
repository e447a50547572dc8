/*
 * Holds the keys and values shared by the adapter and the init manager, and reports a won
 * client-side bid to the mediation bidding listener. It also maps the mediation SDK's GDPR data
 * level onto the ad SDK's consent flag.
 */
package com.dravivan.sdk.mediation.topon;

import android.content.Context;
import android.util.Log;

import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.BaseAd;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.core.api.TUSDK;

import java.util.UUID;

public class TopOnConstant {

    private static final String TAG = "VallaniaTopon";

    /**
     * Used as the extras key under which both the init config and every ad request carry
     * ADAPTER_PLAT.
     */
    public static final String KEY_AD_MEDIATION = "source";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String PARAMS_CAN_CLOSE_AD = "can_close_ad";

    static final String TOPON_ADX = "topon_adapter_bidding";
    static final String ADAPTER_PLAT = "top_on";

    private static String generateUid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Reports a win priced in USD, with a fresh random UUID as the token and a notice object
     * carrying the bid's notice URL. Nothing is sent when the listener is null, and an exception
     * here is swallowed without any callback.
     */
    public static void callbackBidding(String placementId, int type, TUBiddingListener tobBidListener, float biddingPrice, String nUrl, BaseAd baseAd) {
        try {
            TUAdConst.CURRENCY currency = TUAdConst.CURRENCY.USD;
            String uid = generateUid();
            CustomSDKBiddingNotice customBidNotice = new CustomSDKBiddingNotice(placementId, type);
            customBidNotice.setNUrl(nUrl);
            if (tobBidListener != null) {
                Log.i(TAG, "[TopOnAdapter] startBiddingRequest, " + "callback, bidPrice = " + biddingPrice);
                tobBidListener.onC2SBiddingResultWithCache(TUBiddingResult.success(biddingPrice, uid, customBidNotice, currency), baseAd);
            }
        } catch (Exception e) { }
    }

    public static void callbackBidding(String placementId, int type, TUBiddingListener tobBidListener, float biddingPrice, String nUrl) {
       callbackBidding(placementId, type, tobBidListener, biddingPrice, nUrl, null);
    }


    /**
     * Only a data level equal to 1 sets consent to false. Any other level leaves the ad SDK's
     * current consent untouched.
     */
    public static void updateGDPRConsent(Context context) {

        int GDPRDataLevel = TUSDK.getGDPRDataLevel(context);
        Log.i(TAG, "[TopOnAdapter] updateGDPRConsent, " + "GDPRDataLevel = " + GDPRDataLevel);
        if (GDPRDataLevel == 1) {
            DravivanAds.setGDPRConsent(false);
        }
    }
}
