/*
 * Sleeps on whatever thread runs it, then runs the wrapped task; if the sleep throws, the error is
 * printed and the task still runs.
 */
package com.torvolia.debug.manager

internal class DelayedRunnable(
    val runnable: Runnable,
    val delayMillis: Long
) : Runnable {
    override fun run() {
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        runnable.run()
    }
}
