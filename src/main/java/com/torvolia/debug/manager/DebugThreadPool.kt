/*
 * Wraps a ThreadPoolExecutor and wraps each executed task in DelayedRunnable, so a delay is served
 * by sleeping on a pool thread.
 */
package com.torvolia.debug.manager

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class DebugThreadPool(
    corePoolSize: Int,
    maxPoolSize: Int,
    threadNamePrefix: String = "AdSdk_Debugger"
) {

    /**
     * With the unbounded queue, extra tasks wait rather than starting new threads, so at most
     * corePoolSize threads run (5 for DebugTaskManager's 5, 15), and a delayed task holds one of
     * them while it sleeps.
     */
    private val executorService: ExecutorService = ThreadPoolExecutor(
        corePoolSize.coerceAtLeast(1),
        maxPoolSize,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        NamedThreadFactory(threadNamePrefix)
    )

    fun execute(task: Runnable, delay: Long = 0L) {
        // Tasks arriving after shutdown are ignored rather than rejected.
        if (!executorService.isShutdown && !executorService.isTerminated) {
            executorService.execute(DelayedRunnable(task, delay))
        }
    }

    fun submit(task: Callable<*>): Future<*> {
        // submit skips the shutdown check and the delay wrapping, so after shutdown the executor's
        // RejectedExecutionException reaches the caller.
        return executorService.submit(task)
    }

    fun shutdown() {
        executorService.shutdown()
    }
}
