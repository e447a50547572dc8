/*
 * Holds one inbox message: its text, image links, jump target and timestamps.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

/**
 * readStatus is the only var, so a message's read state can change in place.
 */
data class InboxDataBean(
    val id: Int,
    val inboxUserRecordId: Int,
    val title: String? = "",
    val imgUrl: String? = "",
    val coverImgUrl: String? = "", //封面图片链接
    val content: String? = "",
    val jumpType: Int,
    val jumpValue: String,
    val timeStamp: Long? = 0,
    var readStatus: Int? = 0,
    val createTime: Long
) : IEntity
