/*
 * A thread factory that names each new thread with the prefix, a dash and a counter starting at 1
 * (e.g. "pool-1", "pool-2").
 */
package com.torvolia.debug.manager

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class NamedThreadFactory(private val namePrefix: String): ThreadFactory {

    private val threadCounter = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, namePrefix + "-" + threadCounter.incrementAndGet())
    }
}
