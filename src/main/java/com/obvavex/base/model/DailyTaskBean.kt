package com.obvavex.base.model

// 日常任务
data class DailyTaskBean(
    val dailyTaskConfig: List<RewardsConfigBean>,
    val dailyRechargeTask: DailyRechargeBean,
    val dailyWatchAdTask: DailyWatchAdBean, // 每日看广告任务
    val watchVideoTask: DailyWatchVideoTaskBean, // 看视频任务
    val watchTimeTask: DailyWatchTimeBean // 看视频时长任务
): IEntity
