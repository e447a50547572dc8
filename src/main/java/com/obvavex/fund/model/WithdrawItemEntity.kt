/*
 * Data entity holding an id, an amount and a memo string.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class WithdrawItemEntity(
  val id: Long,
  val amount: Double,
  val memo: String
): IEntity
