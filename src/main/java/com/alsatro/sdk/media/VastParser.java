/*
 * Turns VAST XML into a VideoMaterial in one forward pass of an XmlPullParser and reports it
 * through the AdLoadCallback. parse decides the outcome: material without a media file URL, or any
 * exception while parsing, becomes onFailed with -6001, and anything else goes to onVideoLoaded.
 * read carries state across events: the creative being filled, whether the parser is inside a
 * Companion, and the last verification vendor and script. Where an element's value lands therefore
 * depends on the elements opened before it.
 */
package com.alsatro.sdk.media;

import android.util.Xml;

import com.alsatro.sdk.callback.AdLoadCallback;
import com.alsatro.sdk.omsdk.OmParams;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.vast.VastData;
import com.alsatro.sdk.vast.VastData.Root.VideoMaterial.CreativeGroup.Creative;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Parses a bid's VAST markup into VastData and hands it to the load callback; a document without a
 * video file is a failure.
 */
public class VastParser {
    private static final VastParser INSTANCE = new VastParser();

    public static VastParser getInstance() {
        return INSTANCE;
    }

    /**
     * A null xml throws in StringReader and, like malformed XML, ends in onFailed; a null callback
     * only suppresses the notification.
     */
    public void parse(String xml, AdLoadCallback callback) {
        try {
            VastData.Root.VideoMaterial material = read(xml);
            if (material.getMediaFileUrl() == null) {
                if (callback != null) {
                    callback.onFailed(-6001, "VAST中没有视频资源");
                }
                return;
            }
            if (callback != null) {
                callback.onVideoLoaded(material);
            }
        } catch (Throwable e) {
            Logger2.error("VAST解析异常: " + e);
            if (callback != null) {
                callback.onFailed(-6001, "VAST解析异常: " + e);
            }
        }
    }

    private VastData.Root.VideoMaterial read(String xml) throws Exception {
        VastData.Root.VideoMaterial material = new VastData.Root.VideoMaterial();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Creative creative = null;
        boolean inCompanion = false;
        String trackingEvent = null;
        String vendor = null;
        String verificationScript = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.END_TAG) {
                String name = parser.getName();
                // A creative joins the group only at its end tag, after all its children have been
                // filled in.
                if ("Creative".equals(name) && creative != null) {
                    material.getCreativeGroup().getCreatives().add(creative);
                    creative = null;
                } else if ("Companion".equals(name)) {
                    inCompanion = false;
                }
                continue;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // nextText consumes each element read through text() up to its own end tag, so that
            // END_TAG never reaches the branch above. nextText throws if such an element holds
            // child elements, and parse reports this as a failure.
            switch (name) {
                case "Creative":
                    creative = new Creative();
                    break;
                case "Linear":
                    if (creative != null) {
                        creative.setLinear(new Creative.Linear());
                    }
                    break;
                case "Companion":
                    if (creative != null) {
                        // Each Companion start replaces the creative's CompanionAds, so only the
                        // last companion of a creative survives.
                        creative.setCompanionAds(new Creative.CompanionAds());
                        inCompanion = true;
                    }
                    break;
                case "Verification":
                    vendor = parser.getAttributeValue(null, "vendor");
                    break;
                case "Tracking":
                    trackingEvent = parser.getAttributeValue(null, "event");
                    String url = text(parser);
                    // A Tracking inside an open Companion goes to the companion's events,
                    // otherwise to the current Linear. One outside any creative, or before its
                    // Linear, is dropped. Its event attribute is read before text() moves the
                    // parser off the start tag.
                    if (creative != null && inCompanion && creative.getCompanionAds() != null) {
                        creative.getCompanionAds().getCompanion().getTrackingEvents().getTrackings()
                                .add(new Creative.CompanionAds.Companion.CompanionEvents.CompanionTracking(trackingEvent, url));
                    } else if (creative != null && creative.getLinear() != null) {
                        creative.getLinear().getTrackingEvents().getTrackings()
                                .add(new Creative.Linear.LinearEvents.LinearTracking(trackingEvent, url));
                    }
                    break;
                case "Impression":
                    material.getImpressions().add(text(parser));
                    break;
                case "MediaFile":
                    // Only the first MediaFile of a Linear is kept: with two MediaFile elements,
                    // the second finds a file already set and is skipped.
                    if (creative != null && creative.getLinear() != null && creative.getLinear().getMediaFile() == null) {
                        creative.getLinear().setMediaFile(text(parser));
                    }
                    break;
                case "ClickThrough":
                    // A later ClickThrough or ClickTracking overwrites an earlier one.
                    if (creative != null && creative.getLinear() != null) {
                        creative.getLinear().getVideoClicks().setClickThrough(text(parser));
                    }
                    break;
                case "ClickTracking":
                    if (creative != null && creative.getLinear() != null) {
                        creative.getLinear().getVideoClicks().setClickTracking(text(parser));
                    }
                    break;
                case "StaticResource":
                    if (inCompanion && creative != null) {
                        creative.getCompanionAds().getCompanion().setStaticResource(text(parser));
                    }
                    break;
                case "HTMLResource":
                    if (inCompanion && creative != null) {
                        creative.getCompanionAds().getCompanion().setHtmlResource(text(parser));
                    }
                    break;
                case "CompanionClickThrough":
                    if (inCompanion && creative != null) {
                        creative.getCompanionAds().getCompanion().setClickThrough(text(parser));
                    }
                    break;
                case "JavaScriptResource":
                    verificationScript = text(parser);
                    break;
                // OmParams takes the vendor and script seen most recently, so Verification and
                // JavaScriptResource must come before VerificationParameters. A later
                // VerificationParameters replaces the earlier OmParams.
                case "VerificationParameters":
                    material.setOmParams(new OmParams(vendor, verificationScript, text(parser)));
                    break;
                default:
                    break;
            }
        }
        return material;
    }

    /**
     * Trims surrounding whitespace, such as indentation and newlines around a URL.
     */
    private static String text(XmlPullParser parser) throws Exception {
        String text = parser.nextText();
        return text == null ? null : text.trim();
    }
}
