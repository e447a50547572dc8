/*
 * Wraps a list of RecordEntity rows as one @Keep IEntity.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep

import com.obvavex.base.model.IEntity

@Keep
data class RecordTotalEntity(
    val records: List<RecordEntity>,

) :  IEntity
