/*
 * Wraps a list of recharge history records, one entry per record.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class AmountRechargeEntity(
    val records: List<AmountRechargeHistoryEntity>
): IEntity
