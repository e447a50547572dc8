package com.obvavex.base.model

/**
 * Task progress from welfare/daily_task/receive_task_info: finished tasks, all task rewards, and
 * whether the user has subscribed and watched the rewarded ad. Only the list sizes are read.
 */
data class ReceiveTaskInfoBean(
    val taskFinishList: List<Any>? = null,
    val taskStimulateRewards: List<Any>? = null,
    val signSubscribeStatus: Boolean? = null,
    val stimulateAdSee: Boolean? = null
) : IEntity
