/*
 * Pairs an amount with an integer type; @Keep preserves it through code shrinking.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class AmountEntity(
    val type: Int,
    val amount: Double,
) : IEntity
