/*
 * Immutable event value carrying a selection flag and an isLeft integer.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class EditAllEvent(val isSelect: Boolean, val isLeft: Int) : IEntity
