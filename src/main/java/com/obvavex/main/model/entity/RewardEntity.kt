/*
 * Immutable reward record; as a data class, two rewards are equal when all three fields match.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.IEntity

data class RewardEntity(
    val expirationTime: Long,
    val present: Int,
    val winCloseSecond: Int,
) : IEntity
