/*
 * Plays the ad video in a VideoView inside a full-screen dialog with a close label, and forwards
 * the VideoView callbacks to the optional listener. The source is the downloaded file when one is
 * given, otherwise the parsed URL. After the dialog opens, playback starts, the bid's burl is
 * billed when a bid exists, and onAdShow fires. Dismissal stops playback and reports the close.
 */
package com.alsatro.sdk.banner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.vast.VastData;

import java.io.File;

/**
 * The interstitial page of a VAST video ad: the video full screen (the local file when downloaded,
 * else the URL) with a close button. It reports show, video start/end, video error and close.
 */
public class VideoInteractionView {
    private final Activity activity;
    private final String videoUrl;
    private final File videoFile;
    private final AdData.BidResponse.SeatBid.Bid bid;
    private final double price;
    private final BXTemplateAd.InteractionAdListener listener;

    public VideoInteractionView(Activity activity, BXAdConfig config, VastData.Root.VideoMaterial material, AdData.BidResponse.SeatBid.Bid bid, String videoUrl, File videoFile, long requestTime, double price, String responseId, BXTemplateAd.InteractionAdListener listener) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        this.videoFile = videoFile;
        this.bid = bid;
        this.price = price;
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        VideoView videoView = new VideoView(activity);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // Fires once the media is prepared. Preparation is asynchronous, so this can come after
        // the onAdShow call below.
        videoView.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onAdVideoStart();
            }
        });
        // Fires when playback ends. Nothing dismisses the dialog here, so the page stays until the
        // user closes it.
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onAdVideoEnd();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onVideoError();
            }
            return true;
        });
        // Stopping playback releases the player when the page closes. onAdClose then follows on
        // every dismissal.
        dialog.setOnDismissListener(d -> {
            videoView.stopPlayback();
            if (listener != null) {
                listener.onAdClose();
            }
        });
        // A non-null videoFile wins and videoUrl is ignored. When videoFile is null, the URL
        // string is parsed instead.
        videoView.setVideoURI(videoFile != null ? Uri.fromFile(videoFile) : Uri.parse(videoUrl));
        dialog.show();
        // VideoView holds this start request until the media is prepared, so calling it before
        // preparation is fine.
        videoView.start();
        if (bid != null) {
            BidReporter.reportBill(price, bid.getBurl(), "插屏广告->");
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
