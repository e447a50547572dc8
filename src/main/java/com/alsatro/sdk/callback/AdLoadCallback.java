package com.alsatro.sdk.callback;

import com.alsatro.sdk.vast.VastData;

/**
 * Result of loading an ad's material: HTML markup ready, a VAST video parsed, or a failure.
 */
public abstract class AdLoadCallback {
    public void onLoaded() {
    }

    public void onVideoLoaded(VastData.Root.VideoMaterial videoMaterial) {
    }

    public void onFailed(int code, String msg) {
    }
}
