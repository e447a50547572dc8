// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.nativead.api;

import android.view.View;

import com.torvolia.core.api.TUAdInfo;

/** A filled native ad. The stand-in never fills, so TUNative.getNativeAd() gives none. */
public class NativeAd {
    private final TUAdInfo adInfo;
    private final TUNativeMaterial adMaterial;

    protected NativeAd(TUAdInfo adInfo, TUNativeMaterial adMaterial) {
        this.adInfo = adInfo;
        this.adMaterial = adMaterial;
    }

    public TUAdInfo getAdInfo() {
        return adInfo;
    }

    public TUNativeMaterial getAdMaterial() {
        return adMaterial;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(TUNativeEventListener listener) {
    }

    public void setDislikeCallbackListener(TUNativeDislikeListener listener) {
    }

    public void renderAdContainer(TUNativeView view, View selfRenderView) {
    }

    public void prepare(TUNativeView view, TUNativePrepareInfo prepareInfo) {
    }

    public void destory() {
    }
}
