/*
 * Kept data entity pairing two integers, timeSection and extra, both defaulting to zero.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep

import com.obvavex.base.model.IEntity

@Keep
data class WatchStepEntity(
    val timeSection: Int = 0,
    val extra: Int = 0
) : IEntity
