/*
 * Immutable event value carrying one index; data class equality compares that index.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class EditCurrentEvent(val index: Int) : IEntity
