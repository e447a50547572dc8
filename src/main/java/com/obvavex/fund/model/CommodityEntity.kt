/*
 * Describes a purchasable item: recharge id, title, price kept as text, coin, diamond and
 * hanhuaCard counts, and a status code; @Keep preserves it through shrinking.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class CommodityEntity(
    val rechargeId: Long,
    val title: String,
    val price: String,
    val coin: Int,
    val diamond: Int,
    val hanhuaCard: Int,
    val status: Int
) : IEntity
