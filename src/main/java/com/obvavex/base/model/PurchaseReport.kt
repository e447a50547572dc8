package com.obvavex.base.model

import androidx.annotation.Keep

/**
 * One Play purchase as reported to wealth .../payment/google/order/status, field for field from
 * the billing Purchase. orderId is null for purchases that have none yet (pending ones).
 */
@Keep
data class PurchaseReport(
    val accountIdentifiers: AccountIdentifiers? = null,
    val developerPayload: String = "",
    val orderId: String? = null,
    val originalJson: String = "",
    val packageName: String = "",
    val pendingPurchaseUpdate: PendingPurchaseUpdate? = null,
    val products: List<String> = emptyList(),
    val purchaseState: Int = 0,
    val purchaseTime: Long = 0,
    val quantity: Int = 0,
    val signature: String = "",
    val isAcknowledged: Boolean = false,
    val isAutoRenewing: Boolean = false,
) : IEntity
