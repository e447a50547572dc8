/*
 * Holds parsed VAST as a tree of mutable nodes; Root groups the types, and VideoMaterial is the
 * top node with impression URLs, a CreativeGroup and optional OM parameters. Each Creative may
 * carry a Linear (media file, tracking events, click URLs) and CompanionAds (one end card with its
 * resources and tracking). List and child-object fields are created empty with their owner and
 * handed out directly, so a parser fills them by adding to the returned lists or calling setters
 * on the returned children. Tracking entries are fixed event/URL pairs.
 */
package com.alsatro.sdk.vast;

import com.alsatro.sdk.omsdk.OmParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed VAST document: the video material with its impressions, creatives (linear video and
 * companion end card) and OM verification.
 */
public class VastData {

    /**
     * Holds no state of its own; it only groups VideoMaterial and its nested types.
     */
    public static class Root {

        public static class VideoMaterial {
            /**
             * Handed out as the live list, so callers add impression URLs to it rather than
             * replacing it.
             */
            private final List<String> impressions = new ArrayList<>();
            private final CreativeGroup creativeGroup = new CreativeGroup();
            /**
             * Null until setOmParams is called, and it stays null when no verification is given.
             */
            private OmParams omParams;

            public List<String> getImpressions() {
                return impressions;
            }

            public CreativeGroup getCreativeGroup() {
                return creativeGroup;
            }

            public OmParams getOmParams() {
                return omParams;
            }

            public void setOmParams(OmParams omParams) {
                this.omParams = omParams;
            }

            // The first linear creative's media file, or null.
            public String getMediaFileUrl() {
                // Walks the creatives in list order, skipping any without a Linear or with a null
                // media file. For example, with [companion only, linear with null file, linear
                // with "a.mp4"], the result is "a.mp4". An empty string is not null and would be
                // returned.
                for (CreativeGroup.Creative creative : creativeGroup.getCreatives()) {
                    if (creative.getLinear() != null && creative.getLinear().getMediaFile() != null) {
                        return creative.getLinear().getMediaFile();
                    }
                }
                return null;
            }

            public static class CreativeGroup {
                /**
                 * Order matters here, because getMediaFileUrl takes the first usable creative.
                 */
                private final List<Creative> creatives = new ArrayList<>();

                public List<Creative> getCreatives() {
                    return creatives;
                }

                public static class Creative {
                    /**
                     * Either field or both may be null, so a Creative can be linear, companion or
                     * both.
                     */
                    private Linear linear;
                    private CompanionAds companionAds;

                    public Linear getLinear() {
                        return linear;
                    }

                    public void setLinear(Linear linear) {
                        this.linear = linear;
                    }

                    public CompanionAds getCompanionAds() {
                        return companionAds;
                    }

                    public void setCompanionAds(CompanionAds companionAds) {
                        this.companionAds = companionAds;
                    }

                    public static class Linear {
                        /**
                         * Both fields are created with the Linear, so their getters never return
                         * null. When there are no clicks, the null strings sit inside VideoClicks.
                         */
                        private final LinearEvents trackingEvents = new LinearEvents();
                        private final VideoClicks videoClicks = new VideoClicks();
                        private String mediaFile;

                        public LinearEvents getTrackingEvents() {
                            return trackingEvents;
                        }

                        public VideoClicks getVideoClicks() {
                            return videoClicks;
                        }

                        public String getMediaFile() {
                            return mediaFile;
                        }

                        public void setMediaFile(String mediaFile) {
                            this.mediaFile = mediaFile;
                        }

                        public static class LinearEvents {
                            /**
                             * Kept in the order added, with duplicates kept. Nothing groups the
                             * entries by event name, so a consumer scans for the events it wants.
                             */
                            private final List<LinearTracking> trackings = new ArrayList<>();

                            public List<LinearTracking> getTrackings() {
                                return trackings;
                            }

                            public static class LinearTracking {
                                private final String event;
                                private final String url;

                                /**
                                 * No checks are made: a null event or URL is stored as given.
                                 */
                                public LinearTracking(String event, String url) {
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

                        public static class VideoClicks {
                            /**
                             * Each field holds one URL; a second setter call replaces the first.
                             */
                            private String clickThrough;
                            private String clickTracking;

                            public String getClickThrough() {
                                return clickThrough;
                            }

                            public void setClickThrough(String clickThrough) {
                                this.clickThrough = clickThrough;
                            }

                            public String getClickTracking() {
                                return clickTracking;
                            }

                            public void setClickTracking(String clickTracking) {
                                this.clickTracking = clickTracking;
                            }
                        }
                    }

                    public static class CompanionAds {
                        /**
                         * A CompanionAds has exactly one companion, present from construction.
                         * When nothing is set, its strings are all null.
                         */
                        private final Companion companion = new Companion();

                        public Companion getCompanion() {
                            return companion;
                        }

                        public static class Companion {
                            private String clickThrough;
                            /**
                             * The HTML and static resources are independent: both, one or neither
                             * may be set, and nothing here chooses between them.
                             */
                            private String htmlResource;
                            private String staticResource;
                            private final CompanionEvents trackingEvents = new CompanionEvents();

                            public String getClickThrough() {
                                return clickThrough;
                            }

                            public void setClickThrough(String clickThrough) {
                                this.clickThrough = clickThrough;
                            }

                            public String getHtmlResource() {
                                return htmlResource;
                            }

                            public void setHtmlResource(String htmlResource) {
                                this.htmlResource = htmlResource;
                            }

                            public String getStaticResource() {
                                return staticResource;
                            }

                            public void setStaticResource(String staticResource) {
                                this.staticResource = staticResource;
                            }

                            public CompanionEvents getTrackingEvents() {
                                return trackingEvents;
                            }

                            public static class CompanionEvents {
                                /**
                                 * As in LinearEvents, entries keep their order and duplicates
                                 * stay.
                                 */
                                private final List<CompanionTracking> trackings = new ArrayList<>();

                                public List<CompanionTracking> getTrackings() {
                                    return trackings;
                                }

                                public static class CompanionTracking {
                                    private final String event;
                                    private final String url;

                                    public CompanionTracking(String event, String url) {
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
}
