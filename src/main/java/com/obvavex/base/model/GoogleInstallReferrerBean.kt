/*
 * Carries a deep link and campaign name; it does not implement IEntity.
 */
package com.obvavex.base.model

data class GoogleInstallReferrerBean(
    val deepLink: String,
    val campaignName: String
)
