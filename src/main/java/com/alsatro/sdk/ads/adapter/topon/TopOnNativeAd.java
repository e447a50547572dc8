package com.alsatro.sdk.ads.adapter.topon;

import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.torvolia.core.api.BaseAd;

/**
 * The loaded BlueX feed ad as the feed adapters hand it to TopOn with a load or bid result.
 */
public class TopOnNativeAd extends BaseAd {
    public BXNativeAd nativeAd;
    // Second constructor argument; both adapters pass false.
    public boolean flag;

    public TopOnNativeAd(BXNativeAd nativeAd, boolean flag) {
        this.nativeAd = nativeAd;
        this.flag = flag;
    }
}
