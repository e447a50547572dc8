/*
 * Holds one integer, presentBonusNumber, and implements IEntity.
 */
package com.obvavex.base.model

data class ExceptionBodyEntity(
    val presentBonusNumber: Int
) : IEntity
