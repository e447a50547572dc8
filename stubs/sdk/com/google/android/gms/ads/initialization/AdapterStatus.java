// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry serves in a usable
// version: one adapter's state in an InitializationStatus.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
}
