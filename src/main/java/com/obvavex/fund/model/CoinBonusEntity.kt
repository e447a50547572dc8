/*
 * Describes a coin bonus with creation and expiry times, a client log type, an id and a total.
 */
package com.obvavex.fund.model

import com.obvavex.base.model.IEntity

data class CoinBonusEntity(
    val createTime: Long,
    val expireTime: Long,
    val logTypeForClient: String,
    val id: Long,
    val total: Int
): IEntity
