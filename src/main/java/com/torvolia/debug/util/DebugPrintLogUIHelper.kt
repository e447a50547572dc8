/*
 * Forwards emitted messages to one weakly held listener, doing nothing when it is unset or
 * collected.
 */
package com.torvolia.debug.util

import java.lang.ref.WeakReference

object DebugPrintLogUIHelper {
    private var listenerRef: WeakReference<(String) -> Unit>? = null

    fun setListener(listener: ((String) -> Unit)?) {
        listenerRef = WeakReference(listener)
    }

    fun emitMessage(msg: String) {
        listenerRef?.get()?.invoke(msg)
    }
}
