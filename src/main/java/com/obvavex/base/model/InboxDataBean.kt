/*
 * Carries one inbox message with text, images, a jump target and timestamps.
 */
package com.obvavex.base.model

/**
 * Only readStatus can change after construction.
 */
data class InboxDataBean(
    val inboxId: Long,
    val id: Int,
    val inboxUserRecordId: Int,
    val title: String? = "",
    val imgUrl: String? = "",
    val coverImgUrl: String? = "",
    val content: String? = "",
    val jumpType: Int,
    val jumpValue: String,
    val timeStamp: Long? = 0,
    var readStatus: Int? = 0,
    val createTime: Long
) : IEntity
