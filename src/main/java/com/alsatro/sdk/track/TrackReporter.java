/*
 * Sends the tracking URLs of a VAST video. reportShow sends every impression URL. Each named
 * wrapper passes one fixed linear event name to report, which picks the trackers of that event.
 * Every URL ends in reportUrl, which fills in the price and sends an asynchronous GET through the
 * shared HttpClient and only logs how it went.
 */
package com.alsatro.sdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.network.BytesCallback;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.vast.VastData.Root.VideoMaterial.CreativeGroup.Creative.Linear.LinearEvents.LinearTracking;

import java.util.List;

/**
 * Sends a VAST video's tracking URLs: impressions when shown, and the linear tracking events
 * (start, quartiles, complete, pause/resume, mute/unmute, creativeView) as they happen.
 */
public class TrackReporter {
    /**
     * A null list sends nothing. Each impression URL is sent with the caller's tag plus a fixed
     * suffix, which names the request in the log lines.
     */
    public static void reportShow(Context context, long adStartTime, List<String> impressions, double price, String tag) {
        if (impressions != null) {
            for (String url : impressions) {
                reportUrl(url, price, tag + "曝光");
            }
        }
    }

    /**
     * Each wrapper only fixes the VAST event name. The spelling must match the trackers' event
     * text exactly, for example "firstQuartile".
     */
    public static void reportStart(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "start", price, tag);
    }

    public static void reportCreativeView(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "creativeView", price, tag);
    }

    public static void reportFirstQuartile(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "firstQuartile", price, tag);
    }

    public static void reportMidpoint(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "midpoint", price, tag);
    }

    public static void reportThirdQuartile(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "thirdQuartile", price, tag);
    }

    public static void reportComplete(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "complete", price, tag);
    }

    public static void reportPause(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "pause", price, tag);
    }

    public static void reportResume(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "resume", price, tag);
    }

    public static void reportMute(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "mute", price, tag);
    }

    public static void reportUnmute(List<LinearTracking> trackers, double price, String tag) {
        report(trackers, "unmute", price, tag);
    }

    /**
     * Null trackers and trackers for other events are skipped. Every tracker that matches is sent,
     * so two "start" entries make two requests, and the event name is appended to the tag for
     * logging.
     */
    private static void report(List<LinearTracking> trackers, String event, double price, String tag) {
        if (trackers == null) {
            return;
        }
        for (LinearTracking tracking : trackers) {
            if (tracking != null && event.equals(tracking.getEvent())) {
                reportUrl(tracking.getUrl(), price, tag + event);
            }
        }
    }

    /**
     * A null or empty URL is dropped before any request. Every ${AUCTION_PRICE} in the URL is
     * replaced with the price: for example 1.5 becomes the string "1.5" by concatenation,
     * PriceFormatter formats it, and the result is substituted.
     */
    public static void reportUrl(String url, double price, final String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpClient.getInstance().doGet(url.replace("${AUCTION_PRICE}", PriceFormatter.format(price + "")), new BytesCallback() {
            // Success and failure only write a log line with the tag. The response bytes are not
            // read, and the request is not repeated.
            @Override
            public void onSuccess(byte[] bytes) {
                Logger2.debug(tag + "上报成功");
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger2.error(tag + "上报失败: " + msg);
            }
        });
    }
}
