/*
 * Holds one titled block of update text; both fields default to empty.
 */
package com.obvavex.base.model

data class UpdateListBean(
    val title: String? = "",
    val content: String? = "",
) : IEntity
