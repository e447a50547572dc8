package com.obvavex.base.util

object MarginUtils {
    /** A margin computed from sizes that may not fit yet: never below 0. */
    fun normalize(margin: Int): Int = margin.coerceAtLeast(0)
}
