package com.dravivan.sdk.mediation.topon;

import android.text.TextUtils;
import android.util.Log;

import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingNotice;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.network.DravivanBidHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Bidding notice handed to TopOn for one placement and ad type. It turns TopOn's win and loss
 * callbacks into adapter events, and fires the win tracking URL.
 */
public class CustomSDKBiddingNotice implements TUBiddingNotice {
    private static final String TAG = "VallaniaTopon";
    /**
     * Starts empty, so notifyBidWin fires no tracking URL unless setNUrl gave a non-empty value.
     * Null is also skipped, since TextUtils.isEmpty treats it as empty.
     */
    private String nUrl = "";
    private String placementId ;
    private int adType;
    public CustomSDKBiddingNotice(String placementId , int adType){
        this.placementId = placementId;
        this.adType = adType;
    }
    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        // All prices passed to and from this notice are in USD.
        return TUAdConst.CURRENCY.USD;
    }

    @Override
    public void notifyBidDisplay(boolean isWinner, double v) {
        Log.i(TAG,"[TopOnAdapter] notifyBidDisplay, isWinner = " + isWinner + "  displayPrice = " +v);
    }


    /**
     * Maps the TopOn loss code to a loss reason and reports it.
     */
    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> map) {
        Log.i(TAG,"[TopOnAdapter] notifyBidLoss, lossCode = " + lossCode+ "  winPrice = " +winPrice);
        //Case 1: lost, and no ad was filled

        String reason;
        switch (lossCode) {
            case "2":
                reason="Loss with no ad";
                break;
            //Case 2: lost because the bid price was not the highest
            case "103":
            // Codes "102" and "103" both count as being outbid on price.
            case "102":
                reason="Loss with low price";
                break;
            default:
                //Case 3: lost for any other reason

                reason="other reason";
                break;
        }

        try {
            // Reporting errors are swallowed so that a loss notice never throws back into TopOn.
            VallaNiaAds.adapterEventReport("adapter_bid_loss", bidWinLoss(adType,placementId, winPrice, reason));

        } catch (Exception ignored) {
        }
    }

    @Override
    public void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> map) {
        Log.i(TAG,"[TopOnAdapter] notifyBidWin, costPrice = " + costPrice+ "  secondPrice = " +secondPrice);


        // The win tracking URL is hit once per notifyBidWin call. It is not guarded against
        // repeated wins.
        if (!TextUtils.isEmpty(nUrl)) {
            DravivanBidHelper.reportTrack(nUrl);
        }

        try {
            VallaNiaAds.adapterEventReport("adapter_bid_win", bidWinDes(adType,placementId, costPrice, secondPrice));

        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the JSON description of a won bid: placementId, adType, source, winPrice and secondPrice.
     * Returns an empty string on failure.
     */
    private String bidWinDes(int adType,String placementId, double winPrice, double secondPrice) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("placementId", placementId);
            jsonObject.put("adType", adType);
            jsonObject.put("source", "top_on");
            jsonObject.put("winPrice", winPrice);
            jsonObject.put("secondPrice", secondPrice);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the JSON description of a lost bid: placementId, adType, source, winPrice and lossReason.
     * Returns an empty string on failure.
     */
    private String bidWinLoss(int adType,String placementId, double winPrice, String lossReason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("placementId", placementId);
            jsonObject.put("adType", adType);
            jsonObject.put("source", "top_on");
            // On loss this holds TopOn's winning price, not this network's bid.
            jsonObject.put("winPrice", winPrice);
            jsonObject.put("lossReason", lossReason);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Sets the win tracking URL that notifyBidWin fires. It must be called before TopOn reports
     * the win.
     */
    public void setNUrl(String nUrl) {
        this.nUrl = nUrl;
    }
}
