/*
 * Relays the win or loss outcome of a client-side bid back to the native ad that placed it. One
 * instance is created per successful native bid and passed to the bidding listener along with the
 * price. notifyBidWin and notifyBidLoss log the price and forward it to the held ad.
 */
package com.alsatro.sdk.ads.adapter.topon;

import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.util.Logger2;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingNotice;

import java.util.Map;

public class BiddingNoticeNative implements TUBiddingNotice {
    /**
     * May be null, in which case bid outcomes are only logged and go no further.
     */
    public BXNativeAd nativeAd;
    public final String logPrefix = "TopOn信息流自渲染->";

    public BiddingNoticeNative(BXNativeAd nativeAdData) {
        this.nativeAd = nativeAdData;
    }

    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        return TUAdConst.CURRENCY.USD;
    }

    @Override
    public void notifyBidDisplay(boolean win, double secondPrice) {

    }

    @Override
    public void notifyBidLoss(String winnerNetworkPlacementId, double winnerPrice, Map<String, Object> extra) {
        Logger2.d(logPrefix + "收到竞价失败通知,价格 : " + winnerPrice);
        if (nativeAd != null) {
            nativeAd.biddingFailed(winnerPrice,0);
        }
    }

    @Override
    public void notifyBidWin(double firstPrice, double secondPrice, Map<String, Object> extra) {
        Logger2.d(logPrefix + "收到竞价成功通知,价格 : " + firstPrice);
        if (nativeAd != null) {
            nativeAd.biddingSuccess(firstPrice);
        }
    }
}
