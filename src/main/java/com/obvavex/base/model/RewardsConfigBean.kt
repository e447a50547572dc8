package com.obvavex.base.model

/**
 * 描述：福利中心节点bean
 */
data class RewardsConfigBean(
    val id: Int,
    val activityName: String,
    val activityCode: String,
    val jumpUrl: String,
    val nodeList: List<nodeListBean>? = ArrayList()
) : IEntity
