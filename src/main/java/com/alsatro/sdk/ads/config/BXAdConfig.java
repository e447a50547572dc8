package com.alsatro.sdk.ads.config;

/**
 * One ad request's options: the slot (code) id, whether a native view's close button takes clicks,
 * and the size of the template view.
 */
public class BXAdConfig {
    private String codeId;
    private boolean closeNativeViewClick;
    private int width;
    private int height;

    public BXAdConfig() {
    }

    public BXAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public BXAdConfig setCloseNativeViewClick(boolean closeNativeViewClick) {
        this.closeNativeViewClick = closeNativeViewClick;
        return this;
    }

    public BXAdConfig setTemplateViewSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public String getSlotId() {
        return codeId;
    }

    public boolean isCloseNativeViewClick() {
        return closeNativeViewClick;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
