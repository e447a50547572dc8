/*
 * Holds a position range and display interval as a config entity.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class NativeConfig(val startPosition: Int, val endPosition: Int, val displayInterval: Int) : IEntity
