/*
 * Holds a config entity where start position and display interval are required and every other
 * field defaults to zero or false.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class NativeDrawConfig(
    val startPosition: Int,
    val displayInterval: Int,
    val displayDuration: Int = 0,
    val advertisingFreeRightsSwitch: Boolean = false,
    val advertisingFreeDuration: Int = 0,
    val endPosition: Int = 0,
    val displayFullScreenWatch: Boolean = false,
    val nearDatePressHelperOpen: Int = 0
) : IEntity
