/*
 * Holds install referrer values in a single IEntity data class.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

/**
 * Only eventName is a var, so it alone can be reassigned after construction.
 */
data class GoogleInstallReferrer(
    val clientId: String,
    val externalId: String,
    val originUrl: String,
    val ClickTimestampSeconds: Long,
    val InstallTimestampSeconds: Long,
    val instantExperienceLaunched: Boolean,
    var eventName: String,
) : IEntity
