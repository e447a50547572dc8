/*
 * Sends debugger work either to a shared DebugThreadPool with core size 5 or to the main thread's
 * Handler, each created on first use.
 */
package com.torvolia.debug.manager

import android.os.Handler
import android.os.Looper

internal object DebugTaskManager {

    private val threadPool by lazy { DebugThreadPool(5, 15) }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runTask(delay: Long = 0L, task: Runnable) {
        // On the main thread, the task and its delay go to the pool; on any other thread, the
        // caller sleeps and then runs the task inline, so runTask(200, t) from a worker blocks
        // that worker for 200 ms.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            threadPool.execute(task, delay)
        } else {
            if (delay > 0) {
                try {
                    Thread.sleep(delay)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            task.run()
        }
    }

    fun postToMain(delay: Long = 0L, task: Runnable) {
        if (delay > 0) {
            mainHandler.postDelayed(task, delay)
        } else {
            mainHandler.post(task)
        }
    }

    fun postToPool(delay: Long = 0L, task: Runnable) {
        threadPool.execute(task, delay)
    }

    fun shutdownPool() {
        // After this call, tasks passed to runTask from the main thread or to postToPool are
        // silently dropped.
        threadPool.shutdown()
    }

}
