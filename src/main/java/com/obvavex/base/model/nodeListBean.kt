/*
 * Holds an amount and an awardAmount as an immutable IEntity.
 */
package com.obvavex.base.model

data class nodeListBean(
    val amount: Int,
    val awardAmount: Int,
) : IEntity
