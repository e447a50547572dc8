package com.torvolia.debug.util

import android.content.Context

/**
 * Holds one process-wide Context in a companion field; getSdkContext throws until it has been set.
 */
class DebugCommonUtil {

    companion object {
        private var appContext: Context? = null

        var context: Context?
            get() {
                return appContext
            }
            set(value) {
                appContext = value
            }
    }
}
