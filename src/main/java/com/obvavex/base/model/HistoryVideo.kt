package com.obvavex.base.model

/**
 * @Description:历史记录实体
 */
data class HistoryVideo(
    var position: Int,//第几集
    var title: String,//剧集名
    var time: Int, //播放时间
    var coverImgUrl: String,//封面
    var fakeId: String,
    var id:Int, //剧集Id
    var totalEP:Int
): IEntity
