package com.alsatro.sdk.model;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;

/**
 * A preloaded ad waiting in a cache pool for its slot. A template ad may be taken once it is
 * ready (and, for the formats that render, once rendered).
 */
public class CachedAd {
    private final BXTemplateAd templateAd;
    private final BXNativeAd nativeAd;
    private final String slotId;
    private volatile boolean rendered;

    public CachedAd(BXTemplateAd templateAd, String slotId) {
        this.templateAd = templateAd;
        this.nativeAd = null;
        this.slotId = slotId;
    }

    public CachedAd(BXNativeAd nativeAd, String slotId) {
        this.templateAd = null;
        this.nativeAd = nativeAd;
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId == null ? "" : slotId;
    }

    public BXTemplateAd getTemplateAd() {
        return templateAd;
    }

    public BXNativeAd getNativeAd() {
        return nativeAd;
    }

    public boolean isTemplateAdValid() {
        return templateAd != null && templateAd.isReady();
    }

    public boolean isNativeAdValid() {
        return nativeAd != null;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    @Override
    public String toString() {
        return "CachedAd{slotId=" + slotId + ", rendered=" + rendered + "}";
    }
}
