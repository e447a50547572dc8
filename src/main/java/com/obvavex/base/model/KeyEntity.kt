/*
 * Pairs uniqueKey with publicKey, and @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class KeyEntity(
    val uniqueKey: String,
    val publicKey: String
) : IEntity
