/*
 * Runs block repeatedly on a coroutine, waiting delayMillis after each run. start runs the first
 * tick at once; pause cancels the job and stores the time left until the next tick; resume waits
 * out that time and then loops again.
 */
package com.obvavex.base.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PausableTimer(
    private var delayMillis: Long,
    private val block: () -> Unit
) {
    private var lastTickTime = 0L

    private var job: Job? = null
    private var remainingMillis = delayMillis
    private var paused = false

    fun pause() {
        if (job?.isActive == true && !paused) {
            paused = true
            // With delay 1000 and a pause 300 ms after the last tick, remainingMillis is 700.
            remainingMillis = delayMillis - (System.currentTimeMillis() - lastTickTime) // 记录剩余时间
            job?.cancel()
        }
    }

    fun resume(scope: CoroutineScope) {
        if (paused) {
            paused = false
            // Backdates lastTickTime so a second pause is measured correctly; with 700 left it
            // becomes now minus 300.
            lastTickTime = System.currentTimeMillis() - (delayMillis - remainingMillis)
            job = scope.launch {
                delay(remainingMillis) // 先等待剩余的时间
                while (isActive) {
                    lastTickTime = System.currentTimeMillis()
                    block.invoke()
                    delay(delayMillis)
                }
            }
        }
    }

    fun start(scope: CoroutineScope) {
        // Ignored while running. After pause the job is cancelled, so start restarts with an
        // immediate tick.
        if (job?.isActive == true) return
        paused = false
        job = scope.launch {
            while (isActive) {
                lastTickTime = System.currentTimeMillis()
                block.invoke()
                delay(delayMillis)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        paused = false
    }

    fun setDelay(delay: Long) {
        // Takes effect at the next delay; a wait already in progress is not shortened.
        delayMillis = delay
    }
}
