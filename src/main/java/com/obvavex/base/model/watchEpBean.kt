/*
 * Holds a fixed amount and award amount, plus a receive status (default 0) and two flags that can
 * change.
 */
package com.obvavex.base.model

data class watchEpBean (
    val amount: Int,
    val awardAmount: Int,
    var receiveStatus: Int = 0,
    var isLeftRed: Boolean,
    var isRightRed: Boolean
) : IEntity
