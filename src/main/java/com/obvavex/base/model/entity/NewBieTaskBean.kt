/*
 * Four flags for reward claims and email binding status; all are read-only and have no defaults.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class NewBieTaskBean(
    val receiveOpenMsgNotify: Boolean,          //是否领取打开消息通知奖励
    val receiveBindEmail: Boolean,              //是否领取绑定邮箱奖励
    val hasBindEmail: Boolean,                  //是否已经绑定邮箱
    val openBindEmail: Boolean,                 //是否已经开启邮箱绑定功能
) : IEntity
