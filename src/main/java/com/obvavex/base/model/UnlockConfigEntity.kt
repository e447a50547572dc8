/*
 * Holds the unlock settings and today's count, and decides whether unlocking is switched on and
 * still allowed today.
 */
package com.obvavex.base.model

/**
 * Unlocking stays allowed while todayUnlockTimes is below dailyUnlockTimes (2 of 3 passes, 3 of 3
 * fails), or always when dailyUnlockTimes is 0 or null.
 */
data class UnlockConfigEntity(
    val watchAdNum: Int,
    /**
     * 解锁集数
     */
    val unlockEpisodicDramaNum: Int,
    /**
     * 每天解锁次数
     */
    val dailyUnlockTimes: Int? = 0,
    /**
     * 今日解锁次数
     */
    val todayUnlockTimes: Int,
    /**
     * 状态
     */
    val status: Int,
) : IEntity {
    /**
     * 是否开启
     */
    fun isOpen() = status == 1

    /**
     * 是否可以解锁
     */
    fun isCanUnlock() = todayUnlockTimes < dailyUnlockTimes ?: 0 || isNotLimit()

    /**
     * 是否不限制
     */
    fun isNotLimit() = dailyUnlockTimes == 0 || dailyUnlockTimes == null
}
