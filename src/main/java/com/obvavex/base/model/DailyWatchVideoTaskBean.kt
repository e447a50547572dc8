/*
 * Holds the count of videos watched and received points; the list defaults empty but accepts null.
 */
package com.obvavex.base.model

data class DailyWatchVideoTaskBean(
    val watchVideoNum: Int, // 看完的部数
    val hasReceivedPoints: List<Int>? = emptyList()
):IEntity
