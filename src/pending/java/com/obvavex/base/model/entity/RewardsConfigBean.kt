package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

/**
 *  @description: 分包签到奖励机制配置
 */
data class RewardsConfigBean(
    val id: Int,
    val activityName: String, // 活动名称
    val activityCode: String, // 活动编码
    val nodeList: MutableList<nodeListBean>? = ArrayList()

) : IEntity
