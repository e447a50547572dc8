package com.obvavex.base.model

/**
 * 合集信息
 */
data class CompilationInfo(
    val compilationsId: Int,
    val compilationsFakeId: String,
    val title: String,
    val coverImgUrl: String,
    val uploadOfEpisodes: Int,
    var collectionsTimes: Int,
    val hasCollected: Boolean,
    val introduce: String,
    val compilationsTags: List<String>? = null
) : IEntity
