/*
 * Immutable event value bundling a show flag, an edit count and isLeft.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class EditEvent(val isShow: Boolean, val editCount: Int, val isLeft: Int) : IEntity
