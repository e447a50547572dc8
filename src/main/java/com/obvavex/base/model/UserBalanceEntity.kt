/*
 * Holds a user's recharge and bonus amounts as mutable integers.
 */
package com.obvavex.base.model

data class UserBalanceEntity(
    var rechargeAmount: Int,
    var bonusAmount: Int
) : IEntity
