/*
 * Immutable coin bonus record with creation and expiry times; every field must be given.
 */
package com.obvavex.base.model

data class CoinBonusEntity(
    val createTime: Long,
    val expireTime: Long,
    val title: String,
    val id: Long,
    val offset:String,
    val expirePrefix:String,
    val expireSuffix:String,
):IEntity
