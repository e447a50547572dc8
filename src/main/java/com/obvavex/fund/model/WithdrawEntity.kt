/*
 * Data entity pairing an amount with a mutable list of WithdrawItemEntity entries.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class WithdrawEntity(
    val amount: Double,
    val list:MutableList<WithdrawItemEntity>
): IEntity
