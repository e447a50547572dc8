/*
 * Holds one banner video ad's material as nested holders: a VideoMaterial carries the ad id, the
 * OM verification and a VideoContent, whose VideoItems each point to a VideoAsset with its
 * ClickInfo and Trackers. The tracking code reads the Tracker list to find the URLs for each
 * playback event.
 */
package com.alsatro.sdk.model;

import com.alsatro.sdk.om.OmVerification;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner video ad's material: its id, its OM verification and its video items, each with a
 * click target and tracking URLs.
 */
public class AdContent {

    public static class AdMaterial {

        public static class VideoMaterial {
            /**
             * Starts as the empty string, so getAdId returns "" rather than null while no id has
             * been stored.
             */
            private String adId = "";
            private OmVerification omVerification;
            /**
             * Final and created along with the holder, so getContent always returns the same
             * VideoContent object.
             */
            private final VideoContent content = new VideoContent();

            public String getAdId() {
                return adId;
            }

            public OmVerification getOmVerification() {
                return omVerification;
            }

            public VideoContent getContent() {
                return content;
            }

            public static class VideoContent {
                private final List<VideoItem> items = new ArrayList<>();

                /**
                 * Returns the live list rather than a copy, so adding or removing items through it
                 * changes this material.
                 */
                public List<VideoItem> getItems() {
                    return items;
                }

                public static class VideoItem {
                    /**
                     * Has no initializer, so getAsset returns null until an asset is assigned;
                     * callers walking items must check for it.
                     */
                    private VideoAsset asset;

                    public VideoAsset getAsset() {
                        return asset;
                    }

                    public static class VideoAsset {
                        private ClickInfo clickInfo;
                        private Trackers trackers;

                        public ClickInfo getClickInfo() {
                            return clickInfo;
                        }

                        public Trackers getTrackers() {
                            return trackers;
                        }

                        public static class ClickInfo {
                            private String openUrl;
                            private String trackUrl;

                            public String getOpenUrl() {
                                return openUrl;
                            }

                            public String getTrackUrl() {
                                return trackUrl;
                            }
                        }

                        public static class Trackers {
                            private final List<Tracker> list = new ArrayList<>();

                            /**
                             * Returns the live list. AdTracker.report walks it and sends the URL
                             * of every entry whose event matches, so two entries with the same
                             * event both fire.
                             */
                            public List<Tracker> getList() {
                                return list;
                            }

                            // One tracking URL and the playback event it is sent on.
                            public static class Tracker {
                                /**
                                 * Compared by exact, case-sensitive string equality with names
                                 * such as "start" or "firstQuartile"; any other spelling is never
                                 * sent.
                                 */
                                private final String event;
                                private final String url;

                                public Tracker(String event, String url) {
                                    this.event = event;
                                    this.url = url;
                                }

                                public String getEvent() {
                                    return event;
                                }

                                public String getUrl() {
                                    return url;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
