package com.obvavex.base.model

/*推送消息 customData*/
data class MessageDataBean(
    val action: String = "",  // invite_friend / social_batch_reward
    val content: MessageDataContentBean? = null
) : IEntity
