package com.alsatro.sdk.listener;

/**
 * Told when the user leaves the ad page (an opened link took the foreground), so the page can
 * pause its countdown or video until it has focus again.
 */
public interface StopListener {
    void onStop();
}
