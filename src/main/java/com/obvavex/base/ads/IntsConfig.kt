/*
 * Holds a single display interval as a kept config entity.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class IntsConfig(val displayInterval: Int) : IEntity
