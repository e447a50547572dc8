package com.obvavex.base.model

import androidx.annotation.Keep
import com.obvavex.base.util.MiscUtils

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
        get() = MiscUtils.buildCountdown(activityEndTime)
}
