/*
 * Immutable event value pairing an index with the boolean abc flag.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class EditHideEvent(val index: Int, val abc: Boolean) : IEntity
