/*
 * Describes one ad task with its image, jump link, allowed and already-received times, and time
 * limit; a receive status of 2 marks it finished.
 */
package com.obvavex.base.model

import androidx.annotation.Keep

/*
 * 任务内广告任务 Entity
 */
@Keep
data class TaskAdEntity(
    val adTaskId: Long,
    val imageUrl: String,
    val title: String,
    val times: Int,
    val alreadyReceivedTimes: Int,
    val receiveStatus: Int,
    val jumpUrl: String,
    // 任务具体内容介绍 (下面一行的文字)
    val content: String,
    val completeTimeLimit: Int,
) : IEntity {

    val isFinish: Boolean
        get() = receiveStatus == 2

}
