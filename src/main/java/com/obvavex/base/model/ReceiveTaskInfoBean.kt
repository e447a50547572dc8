package com.obvavex.base.model

/**
 * Task progress from welfare/daily_task/receive_task_info: finished tasks, all task rewards, and
 * whether the user has subscribed and watched the rewarded ad (only the list sizes are read), and
 * the daily tasks with their progress, the fields of [DailyTaskBean] that this answer carries.
 */
data class ReceiveTaskInfoBean(
    val taskFinishList: List<Any>? = null,
    val taskStimulateRewards: List<Any>? = null,
    val signSubscribeStatus: Boolean? = null,
    val stimulateAdSee: Boolean? = null,
    val dailyTaskConfig: List<RewardsConfigBean>? = null,
    val dailyRechargeTask: DailyRechargeBean? = null,
    val dailyWatchAdTask: DailyWatchAdBean? = null,
    val watchVideoTask: DailyWatchVideoTaskBean? = null,
    val watchTimeTask: DailyWatchTimeBean? = null
) : IEntity
