/*
 * Immutable IEntity holding a tab's id, name, numeric type and show amount.
 */
package com.obvavex.base.model

data class HomeCategory(
    val id:Int,
    val tabName:String,
    val type:Int,
    val showAmount:Int
): IEntity
