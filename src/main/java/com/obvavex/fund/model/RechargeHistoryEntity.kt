/*
 * Immutable IEntity record of one recharge history entry; only membershipTime is nullable, and it
 * defaults to an empty string when omitted.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class RechargeHistoryEntity(
    val createTime: Long,
    val id: Long,
    val moneyFen: Int,
    val payType: String,
    val payTypeName: String,
    val payViewStr: String,
    val payUseName: String,
    val payUse: String,
    val totalMoneyFen: Int,
    val obtainType: String,
    val membershipTime: String? = ""
    ) : IEntity
