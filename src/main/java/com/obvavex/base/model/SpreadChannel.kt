package com.obvavex.base.model

import androidx.annotation.Keep

/**
 *
 * 推广渠道 ID
 *
 */
@Keep
data class SpreadChannel(
    val id: Long
) : IEntity
