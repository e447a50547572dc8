/*
 * Sends a banner video's tracking URLs. Each named method passes one event name to report, which
 * picks the matching Tracker entries from the material's list and hands their URLs to
 * TrackReporter.reportUrl. That call shares the price macro, the empty-URL skip and the logging
 * with the VAST path.
 */
package com.alsatro.sdk.tracking;

import android.content.Context;

import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent.VideoItem.VideoAsset.Trackers.Tracker;
import com.alsatro.sdk.track.TrackReporter;

import java.util.List;

/**
 * Sends a banner video's tracking URLs for each playback event, and its click tracking URL.
 */
public class AdTracker {
    /**
     * The banner events use names such as "impression" and "viewable", which the VAST path does
     * not use. A Tracker only fires if its event text is spelled exactly the same.
     */
    public static void reportImpression(List<Tracker> trackers, double price, String tag) {
        report(trackers, "impression", price, tag);
    }

    public static void reportViewability(List<Tracker> trackers, double price, String tag) {
        report(trackers, "viewable", price, tag);
    }

    public static void reportPlayStart(List<Tracker> trackers, double price, String tag) {
        report(trackers, "start", price, tag);
    }

    public static void reportFirstQuartile(List<Tracker> trackers, double price, String tag) {
        report(trackers, "firstQuartile", price, tag);
    }

    public static void reportMidpoint(List<Tracker> trackers, double price, String tag) {
        report(trackers, "midpoint", price, tag);
    }

    public static void reportThirdQuartile(List<Tracker> trackers, double price, String tag) {
        report(trackers, "thirdQuartile", price, tag);
    }

    public static void reportComplete(List<Tracker> trackers, double price, String tag) {
        report(trackers, "complete", price, tag);
    }

    public static void reportPause(List<Tracker> trackers, double price, String tag) {
        report(trackers, "pause", price, tag);
    }

    public static void reportResume(List<Tracker> trackers, double price, String tag) {
        report(trackers, "resume", price, tag);
    }

    /**
     * Sends only the one click tracking URL given. TrackReporter.reportUrl drops it if it is empty
     * and fills in the price if it holds ${AUCTION_PRICE}.
     */
    public static void reportClick(String trackUrl, double price, String tag) {
        TrackReporter.reportUrl(trackUrl, price, tag + "点击");
    }

    // The exposure of the ad with this id lasted long enough to count.
    public static void reportExposure(Context context, long exposureTime, String adId, double price, String tag) {
        // Sends no URL; it only logs the ad id and how long the exposure lasted.
        com.alsatro.sdk.util.Logger2.info(tag + "有效曝光 adId=" + adId + " ,时长=" + exposureTime);
    }

    /**
     * Null lists and null entries are skipped. Every entry whose event matches is sent, with the
     * event name appended to the tag for the log.
     */
    private static void report(List<Tracker> trackers, String event, double price, String tag) {
        if (trackers == null) {
            return;
        }
        for (Tracker tracker : trackers) {
            if (tracker != null && event.equals(tracker.getEvent())) {
                TrackReporter.reportUrl(tracker.getUrl(), price, tag + event);
            }
        }
    }
}
