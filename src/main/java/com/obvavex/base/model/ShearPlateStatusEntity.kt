/*
 * Wraps a numeric status code; only the value 1 counts as open.
 */
package com.obvavex.base.model

data class ShearPlateStatusEntity(
    val shearPlateStatus: Int
) : IEntity {
    val isOpen: Boolean
        get() = (shearPlateStatus == 1)
}
