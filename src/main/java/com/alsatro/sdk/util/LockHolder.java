package com.alsatro.sdk.util;

/**
 * A class whose monitor guards the touch/click bookkeeping shared by the ad views.
 */
public final class LockHolder {
    private LockHolder() {
    }
}
