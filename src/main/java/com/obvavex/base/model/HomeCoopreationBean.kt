/*
 * Jump URL, compilation id and nullable image URL; not declared as an IEntity.
 */
package com.obvavex.base.model

data class HomeCoopreationBean(
    val id: Int,
    val jumpUrl: String,
    val compilationsId: String,
    val imageUrl: String?
)
