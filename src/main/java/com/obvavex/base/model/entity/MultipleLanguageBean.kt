/*
 * One language choice; only isSelected can change after construction.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class MultipleLanguageBean(
    val languageType: Int,
    val languageName: String,
    var isSelected : Boolean
    ) : IEntity
