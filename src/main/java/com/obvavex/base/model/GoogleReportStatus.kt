/*
 * Bundles a billing response code with a mutable list of purchase reports.
 */
package com.obvavex.base.model

data class GoogleReportStatus(val billingResponseCode: Int, val purchases: MutableList<PurchaseReport>): IEntity
