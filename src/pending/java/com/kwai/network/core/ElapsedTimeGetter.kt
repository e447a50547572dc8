/*
 * Returns the timer's total running time; if the timer is running, it first adds the time since
 * the last start and restarts the interval.
 */
package com.kwai.network.core

import android.os.SystemClock

class ElapsedTimeGetter(public final val timer: InterstitialTimer) : () -> Long {

    public override fun invoke(): Long {
        if (timer.startTime > 0) {
            val delta = SystemClock.elapsedRealtime() - timer.startTime
            timer.totalElapsed = timer.totalElapsed + delta
            timer.startTime = SystemClock.elapsedRealtime()
        }
        return timer.totalElapsed
    }
}
