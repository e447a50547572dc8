// Stand-in for the IAB Open Measurement SDK (partner build), which no registry serves: measurement
// is a no-op.
package com.iab.omid.library.domobcn.adsession;

public enum FriendlyObstructionPurpose {
    CLOSE_AD
}
