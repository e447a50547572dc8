package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

/**
 * @param id 短剧id
 * @param fakeId 短剧id
 * @param totalEP 剧总集数
 */
data class HistoryVideo(
    var position: Int,
    var title: String,
    var time: Int,
    var coverImgUrl: String,
    var fakeId: String,
    var id: Long,
    var totalEP: Int
):IEntity
