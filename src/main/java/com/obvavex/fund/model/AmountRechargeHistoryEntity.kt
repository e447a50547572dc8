/*
 * Holds one recharge record: gold amount, status code, creation timestamp and linked amount log
 * id.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class AmountRechargeHistoryEntity(
    val gold: Int,
    val status: Int,
    val createTimeStamp: Long,
    val amountLogId: Long
) : IEntity
