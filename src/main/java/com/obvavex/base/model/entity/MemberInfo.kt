package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class MemberInfo(
    var packageId: Long = 0,
    var qbPayUseId: Long = 0,
    var expirationTime: Long = 0,//到期时间
    var continuousTime: String? = "",//下次续费时间
    var giveCoins: Int? = 0,
    var membershipType: String? = ""
) : IEntity {
    val isPresentVip get() = packageId == 6L
    /**
     * Expiry is epoch milliseconds compared with the device clock; default 0 reads as expired.
     */
    val isVIP get() = expirationTime > System.currentTimeMillis()

    /** A loaded membership that has not expired. */
    val isRealVip get() = isReal() && isVIP

    /** A membership that was taken and has run out. */
    val isVipExpired get() = isReal() && !isVIP

    fun isReal() = packageId > 0L
}
