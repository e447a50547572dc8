package com.obvavex.base.model

/**
 * 下一集
 */
data class NextFakeIdInfo(
    /**
     * 作品合集id
     */
    val compilationsId: String,
    /**
     * 剧集fakeId
     */
    val fakeId: String,
    /**
     * 封面图链接
     */
    val coverImgUrl: String,
    /**
     * 剧集名字
     */
    val title: String
) : IEntity
