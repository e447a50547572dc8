/*
 * Immutable IEntity value pairing a compilationsId string with a fakeId string.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class NextFakeIdInfo(
    val compilationsId: String,
    val fakeId: String
) : IEntity
