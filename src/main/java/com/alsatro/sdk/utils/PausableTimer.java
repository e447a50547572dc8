package com.alsatro.sdk.utils;

import com.alsatro.sdk.util.CountTimer;

/**
 * The splash page's countdown (a CountTimer).
 */
public abstract class PausableTimer extends CountTimer {
    public PausableTimer(long totalMs) {
        super(totalMs);
    }
}
