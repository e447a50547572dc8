/*
 * Carries a purchase token and its product ids, and either may be null.
 */
package com.obvavex.base.model

data class PendingPurchaseUpdate(
    val products: List<String>? = null,
    val purchaseToken: String? = null
) : IEntity
