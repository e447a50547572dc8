/*
 * Immutable event value carrying a single count; equal counts give equal events.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class EditCountEvent(val count: Int) : IEntity
