package com.obvavex.base.model

import androidx.annotation.Keep

/**
 * One episode of a compilation, as the episode lists and lock pages send it. The lock fields
 * (needUnLock, goodsLocks, lockStrategy, prices, activityEndTime, alreadyWatched) are copied in
 * place from later lock pages.
 */
@Keep
data class Episode(
    val id: Long = 0,
    val compilationsId: Long = 0,
    // 0-based position in the compilation
    val sequence: Int = 0,
    val videoFakeId: String = "",
    val videoId: Long = 0,
    val coverImgUrl: String? = null,
    var needUnLock: Boolean = false,
    var alreadyWatched: Boolean = false,
    // null when the episode has no lock and cannot be bought
    val lockEpisode: LockEpisode? = null,
    var goodsLocks: List<GoodsLock> = emptyList(),
    var lockStrategy: String? = null,
    var originalPrice: Int = 0,
    var discountPercent: Int = 0,
    // end of the discount activity, in ms
    var activityEndTime: Long = 0,
) : IEntity {

    /** The lock of one episode: its id and its price in coins. */
    @Keep
    data class LockEpisode(
        val id: Long = 0,
        val payNumber: Int = 0,
    ) : IEntity

    /**
     * A discount runs while it has a percent and its end time is still ahead.
     */
    val isDiscount: Boolean
        get() = discountPercent > 0 && activityEndTime > System.currentTimeMillis()

    /**
     * True once a discount that had an end time has run out; 0 means no activity.
     */
    val isDiscountTimeEnd: Boolean
        get() = activityEndTime in 1..System.currentTimeMillis()

    /** Time left until activityEndTime, as day / hour / minute. */
    val activityTime: ActivityTimeEntity
        get() = countdownTo(activityEndTime)
}

/**
 * Same countdown as MiscUtils.buildCountdown (util/MiscUtils.kt), which is not in the build yet:
 * an end time now or past gives the entity's defaults; values below 10 are zero-padded; less than
 * a minute left shows "01".
 */
internal fun countdownTo(endTime: Long): ActivityTimeEntity {
    val entity = ActivityTimeEntity()
    if (endTime <= System.currentTimeMillis()) return entity
    val time = endTime - System.currentTimeMillis()
    val day = time / (1000L * 60 * 60 * 24)
    entity.day = if (day < 10) "0$day" else day.toString()
    val hour = (time % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60)
    entity.hour = if (hour < 10) "0$hour" else hour.toString()
    var minute = (time % (1000L * 60 * 60)) / (1000L * 60)
    if (minute == 0L) minute = 1
    entity.minute = if (minute < 10) "0$minute" else minute.toString()
    return entity
}
