/*
 * Carries an image URL, a jump URL and a compilation id; unlike the task beans, it does not
 * implement IEntity.
 */
package com.obvavex.base.model

data class DramaBean(
    val imageUrl: String,
    val jumpUrl: String,
    val compilationId:Int
)
