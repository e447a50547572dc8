package com.obvavex.base.model

import androidx.annotation.Keep
import com.obvavex.base.util.MiscUtils

/**
 * The price data of one locked episode handed to the recharge dialog: discountPrice is the lock's
 * payNumber, the rest come from the episode's discount activity.
 */
@Keep
data class EpisodeEntity(
    val discountPrice: Int = 0,
    val originalPrice: Int = 0,
    val discountPercent: Int = 0,
    // end of the discount activity, in ms
    val activityEndTime: Long = 0,
) : IEntity {

    /** A discount runs while it has a percent and its end time is still ahead. */
    val isDiscount: Boolean
        get() = discountPercent > 0 && activityEndTime > System.currentTimeMillis()

    /** Time left until activityEndTime, as day / hour / minute. */
    val activityTime: ActivityTimeEntity
        get() = MiscUtils.buildCountdown(activityEndTime)
}
