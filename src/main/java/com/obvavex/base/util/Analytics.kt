/*
 * Gives callers one analytics entry point for setup, flushing, session timeouts, events, durations
 * and user properties; every method body is empty, so calls have no effect.
 */
package com.obvavex.base.util

import android.content.Context

import java.util.HashMap

object Analytics {
    fun initialize(context: Context) {
    }


    fun flush() {
    }

    fun setSessionTimeout(endSession: Boolean, timeoutMs: Long) {
    }

    fun trackEvent(eventName: String, eventArgs: HashMap<String, Any>) {
    }

    fun trackDuration(title: String, durationSec: Long, code: Int) {
    }


    fun setUserProperty(propertyName: String?, value: String?) {
    }
}
