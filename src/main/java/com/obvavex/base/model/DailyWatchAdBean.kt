/*
 * Holds how many ads have been received for the daily ad-watching task.
 */
package com.obvavex.base.model

data class DailyWatchAdBean(
    val receiveTimes: Int // 已完成广告数
):IEntity
