/*
 * Relays the win or loss outcome of a client-side bid to the template ad that placed it. The
 * banner adapter uses it. The caller supplies the log prefix, so log lines carry that adapter's
 * tag. A win forwards the first price to the ad and a loss forwards the winner's price.
 */
package com.alsatro.sdk.ads.adapter.topon;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.Logger2;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingNotice;

import java.util.Map;

public class BiddingNoticeTemplate implements TUBiddingNotice {
    public BXTemplateAd templateAd;
    public String logPrefix;

    public BiddingNoticeTemplate(BXTemplateAd ad, String prefix) {
        this.templateAd = ad;
        this.logPrefix = prefix;
    }

    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        // Matches the USD currency passed with the bid price in the success result, so prices
        // reported back use the same unit.
        return TUAdConst.CURRENCY.USD;
    }

    @Override
    public void notifyBidDisplay(boolean win, double secondPrice) {

    }

    @Override
    public void notifyBidLoss(String winnerNetworkPlacementId, double winnerPrice, Map<String, Object> extra) {
        Logger2.d(logPrefix + "收到竞价失败通知,价格 : " + winnerPrice);
        if (templateAd != null) {
            templateAd.biddingFailed(winnerPrice,0);
        }
    }

    @Override
    public void notifyBidWin(double firstPrice, double secondPrice, Map<String, Object> extra) {
        Logger2.d(logPrefix + "收到竞价成功通知,价格 : " + firstPrice);
        if (templateAd != null) {
            templateAd.biddingSuccess(firstPrice);
        }
    }
}
