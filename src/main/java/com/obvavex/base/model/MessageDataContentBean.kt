package com.obvavex.base.model

/*通知消息模块*/
data class MessageDataContentBean(
    val templateId: Int? = null,
    val channel_type: Int? = null,//渠道类型 1：个推，2：环信
    val type: String? = null,  // 消息类型 1=公告,3=私聊
    val amount: Int? = null,  // 充值金额
    val unit: Int? = null,  // 充值金额 单位 1=元，2=金币
    val batchId: String? = null  // 批次Id
)
