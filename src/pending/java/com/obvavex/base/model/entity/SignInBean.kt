package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

/**
 *  @description: 签到
 */
data class SignInBean(
    val continuousSignInDays: Int? = 0,// 连续签到天数
    val latestRewards: MutableList<LatestRewardsBean>,
    val signAdStimulateReward: Int,// 激励视频奖励
    val signAdStimulateRewardResult: Boolean,// 是否能激励视频奖励
    val signSubscribeWeekReward: Int? = 0, // 第几周的周奖励
) : IEntity
