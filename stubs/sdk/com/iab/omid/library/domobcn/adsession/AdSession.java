// Stand-in for the IAB Open Measurement SDK (partner build), which no registry serves: measurement
// is a no-op.
package com.iab.omid.library.domobcn.adsession;

import android.view.View;

public class AdSession {
    public void start() {
    }

    public void finish() {
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
    }
}
