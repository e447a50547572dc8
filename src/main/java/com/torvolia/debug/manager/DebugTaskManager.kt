package com.torvolia.debug.manager

import android.os.Handler
import android.os.Looper

internal object DebugTaskManager {

    private val threadPool by lazy { DebugThreadPool(5, 15) }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runTask(task: Runnable, delay: Long = 0L) {
        // Only main-thread callers are moved to the pool. Other threads run the task inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            threadPool.execute(task, delay)
        } else {
            if (delay > 0) {
                try {
                    // Blocks the calling thread for the delay. An interrupted sleep still runs the
                    // task, just early.
                    Thread.sleep(delay)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            task.run()
        }
    }

    fun postToMain(task: Runnable, delay: Long = 0L) {
        if (delay > 0) {
            mainHandler.postDelayed(task, delay)
        } else {
            mainHandler.post(task)
        }
    }

    fun postToPool(task: Runnable, delay: Long = 0L) {
        threadPool.execute(task, delay)
    }

    fun shutdownPool() {
        threadPool.shutdown()
    }

}
