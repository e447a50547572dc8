/*
 * Holds a template id, a subscribeTopStatus value and label text as immutable values.
 */
package com.obvavex.base.model

data class VipBubbleBean(
    val templateId: Int,
    val subscribeTopStatus:Int,
    val labelDesc: String,
)
