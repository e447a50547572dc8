package com.obvavex.base.model

/*
 * 普通签到 bean
 */
data class SignInBean(
    //连续签到天数
    val continuousSignInDays: Int? = 0,
    //奖励列表
    val latestRewards: MutableList<LatestRewardsBean>,
    //激励
    val signAdStimulateReward: Int,
    //是否可以激励
    val signAdStimulateRewardResult: Boolean,
    //订阅领取天数
    val signSubscribeWeekReward: Int? = 0
) : IEntity
