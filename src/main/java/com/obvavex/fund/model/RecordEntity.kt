/*
 * Immutable IEntity row with numeric type codes, a Double amount, a timestamp and a memo; @Keep
 * keeps code shrinking from removing or renaming it.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep

import com.obvavex.base.model.IEntity

@Keep
data class RecordEntity(
    val productUserId: Int,

    val amountType: Int,

    val type: Int,

    val amount: Double,

    val createTimeStamp: Long,

    val memo: String,

    ) :  IEntity
