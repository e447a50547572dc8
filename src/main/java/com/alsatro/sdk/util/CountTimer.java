/*
 * Counts down on the main looper in steps of one second. start reports the full time at once, and
 * each tick then subtracts one second. pause and cancel remove the pending tick, and resume posts
 * it again only while time is left.
 */
package com.alsatro.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread that can be paused and resumed: onTick every second with the time
 * left, onFinish at zero.
 */
public abstract class CountTimer {
    private static final long TICK_MS = 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The time is subtracted before the check. With totalMs 3000, start calls
            // onTick(3000), then the ticks call onTick(2000), onTick(1000), and finally onTick(0)
            // followed by onFinish.
            remainingMs -= TICK_MS;
            if (remainingMs <= 0) {
                remainingMs = 0;
                running = false;
                onTick(0);
                onFinish();
            } else {
                onTick(remainingMs);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public CountTimer(long totalMs) {
        this.remainingMs = totalMs;
    }

    public abstract void onTick(long millisUntilFinished);

    public void onFinish() {
    }

    public void start() {
        running = true;
        // Removing the pending tick first means a second call to start does not make two ticks run
        // at once.
        handler.removeCallbacks(tick);
        onTick(remainingMs);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Only a paused timer with time left restarts. The next tick comes a full second later, so a
     * part of a second that had passed before the pause is not counted.
     */
    public void resume() {
        if (!running && remainingMs > 0) {
            running = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Same as cancel. The remaining time is kept, so resume can still restart the timer
     * afterwards.
     */
    public void release() {
        cancel();
    }
}
