/*
 * Describes a recharge option: an id, two integer amounts and one memo string for each.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class AmountRecharge(
    val id: Long,
    val rmb: Int,
    val k: Int,
    val rmbMemo: String,
    val kmemo: String
): IEntity
