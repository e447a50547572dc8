/*
 * Holds one H5 ad task's progress. openType 2 opens it in an outside browser, while null or any
 * other value does not. receiveStatus 2 marks it finished.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class H5AdEntity(
    val apiCode: Int,
    val thirdPlatformTaskId: String,
    val times: Int,
    val alreadyReceivedTimes: Int,
    val receiveStatus: Int,
    val jumpUrl: String,
    val content: String,
    val completeTimeLimit: Int,
    var openType: Int? = 1,
) : IEntity {
    val openOutBrowser: Boolean
        get() = openType?.let { it == 2 } ?: false

    val isFinish: Boolean
        get() = receiveStatus == 2
}
