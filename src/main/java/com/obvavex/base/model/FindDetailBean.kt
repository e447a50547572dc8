/*
 * Holds a list of free episodes plus a collected flag, and does not implement IEntity.
 */
package com.obvavex.base.model

data class FindDetailBean(
    val freeEpisodeDramaInfoList: List<FreeEpisodeDramaInfo>,
    val hasCollected: Boolean
)
