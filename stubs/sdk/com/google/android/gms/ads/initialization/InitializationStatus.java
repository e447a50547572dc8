// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: the status MobileAds.initialize reports (no adapters).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
