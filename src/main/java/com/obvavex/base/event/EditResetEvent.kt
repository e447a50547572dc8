/*
 * Immutable event value whose only payload is the boolean abc flag.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class EditResetEvent(val abc: Boolean) : IEntity
