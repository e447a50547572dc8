/*
 * Passes the mediation layer's bid win and loss results to the AdConfigManager given at
 * construction, with prices quoted in USD; display notices are ignored.
 */
package com.torvolia.network.kwai;

import android.util.Log;

import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingNotice;
import com.torvolia.core.api.TUSDK;

import java.util.Map;

import loader.AdConfigManager;

/**
 * 竞价通知
 */
public class KwaiTUBiddingNotice implements TUBiddingNotice {


    /**
     * May be null, in which case win and loss notices are only logged.
     */
    private AdConfigManager bidder;

    public KwaiTUBiddingNotice(AdConfigManager bidder) {
        this.bidder = bidder;
    }

    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        return TUAdConst.CURRENCY.USD;
    }

    /**
     * Kwai : 对第三方广告源调用方法
     *
     * @param lossCode lossCode
     * @param winPrice winPrice
     */
    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
        // Any Throwable from logging or the bidder is caught and dropped, so the caller never sees
        // a failure here.
        try {
            if (TUSDK.isNetworkLogDebug()) {
                Log.i("KwaiTUBiddingNotice", "notifyBidLoss : lossCode: " + lossCode + ", winPrice:" + winPrice);
            }
            if (bidder != null) {
                // The price is sent as text, for example 1.25 becomes "1.25" and 2.0 becomes
                // "2.0".
                bidder.sendBidLose(lossCode, String.valueOf(winPrice));
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void notifyBidWin(double winPrice, double secondPrice, Map<String, Object> extra) {
        try {
            if (TUSDK.isNetworkLogDebug()) {
                Log.i("KwaiTUBiddingNotice", "notifyBidWin : win price: " + winPrice + ", second price:" + secondPrice);
            }
            if (bidder != null) {
                // Only the winning price is forwarded; secondPrice and extra appear only in the
                // debug log.
                bidder.sendBidWin(String.valueOf(winPrice));
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void notifyBidDisplay(boolean isWinner, double displayPrice) {
    }


}
