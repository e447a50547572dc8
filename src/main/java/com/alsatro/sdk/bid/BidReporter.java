/*
 * Every public method ends in send. It drops a null or empty URL, fills the price macro and fires
 * a GET whose result is only logged. reportFailure and the reportBill-style overloads forward to
 * reportLoss or reportBill, so they issue the same request, and their tag prefixes the log label.
 */
package com.alsatro.sdk.bid;

import android.text.TextUtils;

import com.alsatro.sdk.network.BytesCallback;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.PriceFormatter;

/**
 * Sends a bid's notices: win (nurl), loss (lurl) and billing (burl), with the auction price
 * macro filled in.
 */
public class BidReporter {
    public static void reportWin(String nurl, double price) {
        send(nurl, price, "竞价成功");
    }

    /**
     * For example, a reason of 2 replaces ${AUCTION_LOSS} with "2". A null lurl stays null, and
     * send drops it.
     */
    public static void reportLoss(String lurl, double price, boolean isTimeout, int reason) {
        send(lurl == null ? null : lurl.replace("${AUCTION_LOSS}", String.valueOf(reason)), price, "竞价失败");
    }

    public static void reportFailure(String lurl, double price, boolean isTimeout, int reason) {
        reportLoss(lurl, price, isTimeout, reason);
    }

    public static void reportBill(double price, String burl, String tag) {
        send(burl, price, tag + "计费");
    }

    public static void reportBillingUrl(double price, String burl, String tag) {
        reportBill(price, burl, tag);
    }

    public static void reportBurl(double price, String burl, String tag) {
        reportBill(price, burl, tag);
    }

    public static void reportWinNotice(double price, String burl, String tag) {
        reportBill(price, burl, tag);
    }

    public static void reportWin(double price, String burl, String tag) {
        reportBill(price, burl, tag);
    }

    private static void send(String url, double price, final String what) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // price + "" gives Java's double text, so 1.5 becomes "1.5" before PriceFormatter handles
        // it. A URL without the macro is sent unchanged.
        String fullUrl = url.replace("${AUCTION_PRICE}", PriceFormatter.format(price + ""));
        // The call returns without waiting. Success and failure are only logged, with no retry and
        // no report back to the caller.
        HttpClient.getInstance().doGet(fullUrl, new BytesCallback() {
            @Override
            public void onSuccess(byte[] data) {
                Logger2.debug(what + "上报成功");
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger2.error(what + "上报失败: " + msg);
            }
        });
    }
}
