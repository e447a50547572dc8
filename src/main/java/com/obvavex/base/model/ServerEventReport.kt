/*
 * Pairs an action type code with optional custom JSON, null by default.
 */
package com.obvavex.base.model

data class ServerEventReport(
    val actionType: Int,
    val eventCustomJson: String? = null
) : IEntity
