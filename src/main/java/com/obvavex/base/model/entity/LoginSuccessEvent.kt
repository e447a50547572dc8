/*
 * Carries a single success flag as an entity for a login outcome.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class LoginSuccessEvent(
    val success: Boolean
) : IEntity
