// Stand-in for the IAB Open Measurement SDK (partner build), which no registry serves: measurement
// is a no-op.
package com.iab.omid.library.domobcn;

public final class Omid {
    private Omid() {}

    // Never activated: nothing is measured.
    public static boolean isActive() {
        return false;
    }
}
