/*
 * Holds a page id, an optional deep link and two click-id strings.
 */
package com.obvavex.base.model

data class ShearPlateEntity(
    val pageId: Long,
    val deepLink: String?,
    val fbclid: String,
    val ttclid: String
) : IEntity
