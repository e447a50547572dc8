/*
 * Holds an install referrer origin URL with its click and install times in seconds.
 */
package com.obvavex.base.model

data class GoogleInstallReferrer(
    val originUrl: String,
    val ClickTimestampSeconds: Long,
    val InstallTimestampSeconds: Long
) : IEntity
