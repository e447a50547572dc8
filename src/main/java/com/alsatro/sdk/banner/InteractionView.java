/*
 * Shows the ad HTML in a JavaScript-enabled WebView inside a full-screen dialog on the given
 * Activity, with a close label at the top right. Because show() creates views, it must run on the
 * main thread. Events go to an optional listener: a click on the first touch release, show after
 * the dialog opens and the bid's billing URL is sent, and close on dismissal, which also destroys
 * the WebView.
 */
package com.alsatro.sdk.banner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.common.proto.AdData;

/**
 * The interstitial page of an HTML ad: the creative full screen with a close button. Showing it
 * bills the bid and reports onAdShow; closing it reports onAdClose.
 */
public class InteractionView {
    private final Activity activity;
    private final String html;
    private final AdData.BidResponse.SeatBid.Bid bid;
    /**
     * The price that fills the auction price macro of the billing URL.
     */
    private final double price;
    private final String responseId;
    private final BXTemplateAd.InteractionAdListener listener;

    public InteractionView(Activity activity, String html, AdData.BidResponse.SeatBid.Bid bid, double price, String responseId, BXTemplateAd.InteractionAdListener listener) {
        this.activity = activity;
        this.html = html;
        this.bid = bid;
        this.price = price;
        this.responseId = responseId;
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // a tap on the creative is the ad's click, reported once; the page still gets the touch
        boolean[] clicked = new boolean[1];
        webView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !clicked[0] && listener != null) {
                clicked[0] = true;
                listener.onAdClick();
            }
            return false;
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setContentDescription("Close ad");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        // Dismissing the dialog, not finishing the Activity, lets the dismiss listener below
        // report the close.
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // Runs on every dismissal path, the close label or the back key. The WebView is destroyed
        // and onAdClose fires once per dismissal.
        dialog.setOnDismissListener(d -> {
            webView.destroy();
            if (listener != null) {
                listener.onAdClose();
            }
        });
        dialog.show();
        // With no bid there is no billing URL, so only onAdShow is reported. BidReporter also
        // skips an empty burl.
        if (bid != null) {
            BidReporter.reportBill(price, bid.getBurl(), "插屏广告->");
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
