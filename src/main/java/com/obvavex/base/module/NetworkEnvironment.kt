package com.obvavex.base.module

import android.content.Context

/** Whether the network the app runs on needs requests pinned to HTTP/1.1; none is known to. */
object NetworkEnvironment {
    fun isHttp1Only(context: Context): Boolean = false
}
