package com.obvavex.base.model

/**
 * The mode is a String, so compare it against "0" to "3", not against Ints.
 */
data class IaaAndIapType(
    //0-星币都不展示 1-仅IAA支付 2-仅官网支付 3-IAA官网支付都支持
    val rechargeShowType: String
) : IEntity
