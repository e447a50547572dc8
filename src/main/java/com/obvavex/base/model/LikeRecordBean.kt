/*
 * Describes one liked image within a compilation, placed by its sequence.
 */
package com.obvavex.base.model

/**
 * Does not implement IEntity.
 */
data class LikeRecordBean(
    val compilationsId: Int,
    val fakeId: String,
    val sequence: Int,
    val imageUrl: String
)
