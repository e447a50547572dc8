package com.obvavex.base.ads

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class NativeDrawConfig(
    val startPosition: Int,
    val displayInterval: Int,
    val displayDuration: Int,
    val advertisingFreeRightsSwitch: Boolean,
    val advertisingFreeDuration: Int
) : IEntity
