/*
 * Holds an actionType and a rechargePosition as an immutable IEntity.
 */
package com.obvavex.base.model

data class WanliuDialogReport(
    val actionType: Int,
    val rechargePosition: Int,
) : IEntity
