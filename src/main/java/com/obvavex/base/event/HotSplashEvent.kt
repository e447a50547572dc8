/*
 * Immutable event value carrying one show flag; equality compares only it.
 */
package com.obvavex.base.event

import com.obvavex.base.model.IEntity

data class HotSplashEvent(val show: Boolean) : IEntity
