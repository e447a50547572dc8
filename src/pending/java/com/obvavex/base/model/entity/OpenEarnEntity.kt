package com.obvavex.base.model.entity

import androidx.annotation.Keep

@Keep
data class OpenEarnEntity(
    val closeEran: Boolean
) : IEntity
