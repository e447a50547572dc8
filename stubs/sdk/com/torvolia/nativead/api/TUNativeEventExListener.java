// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.nativead.api;

import com.torvolia.core.api.TUAdInfo;

public interface TUNativeEventExListener extends TUNativeEventListener {
    void onDeeplinkCallback(TUNativeAdView view, TUAdInfo adInfo, boolean isSuccess);
}
