package com.obvavex.base.util

/** Called as each page is created; the app keeps no per-page helper state to set up. */
object ActivityHelper {
    fun init() {}
}
