package com.obvavex.base.model

/**
 * 合集下免费剧集信息
 */
data class FreeEpisodeDramaInfo(
    /**
     * 封面图片
     */
    val coverImgUrl: String,
    /**
     * 剧集id
     */
    val episodicDramaId: Int,
    /**
     * 喜欢点赞次数
     */
    var episodicDramaLikeTimes: Int,
    var compilationId: Long,
    /**
     * 是否点赞 true- 已点赞，false 否
     */
    var hasLiked: Boolean,
    /**
     * 排序 1,2
     */
    val sequence: Int,
    /**
     * 视频地址
     */
    val videoUrl: String,
    /**
     * 是否收藏 true- 已收藏，false 否
     */
    var hasCollected: Boolean,
    /**
     * 收藏次数
     */
    var collectionsTimes: Int
)
