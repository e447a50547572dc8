package com.obvavex.base.model

/**
 * 描述：红点
 */
data class RedPointBean(
    //反馈消息数量
    val feedbackUnReadNumber: Int,
    //系统消息数量 通知
    val systemInboxUnReadNumber: Int
) : IEntity
