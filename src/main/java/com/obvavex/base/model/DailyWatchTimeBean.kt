/*
 * Holds daily watch time plus the points already received; that list may be null.
 */
package com.obvavex.base.model

data class DailyWatchTimeBean(
    val watchVideoTime: Int,
    val hasReceivedPoints: List<Int>? = emptyList()
):IEntity
