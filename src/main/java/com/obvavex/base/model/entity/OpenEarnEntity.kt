/*
 * Single-flag IEntity holding closeEran; @Keep shields it from code shrinking.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

import androidx.annotation.Keep

@Keep
data class OpenEarnEntity(
    val closeEran: Boolean
) : IEntity
