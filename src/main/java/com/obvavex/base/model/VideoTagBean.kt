/*
 * Pairs a tag string with a selected flag that can change in place.
 */
package com.obvavex.base.model

data class VideoTagBean(
    val str: String,
    var selected: Boolean
)
