/*
 * Pairs a fakeId string with a SpreadChannel; @Keep shields it from code shrinking.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class CompilationBatch(
    val fakeId: String,
    val spreadChannel: SpreadChannel
):IEntity
