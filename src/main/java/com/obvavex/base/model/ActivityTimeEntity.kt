package com.obvavex.base.model

import androidx.annotation.Keep

/**活动时间实体类
 */
@Keep
data class ActivityTimeEntity(
    var day: String = "00",
    var hour: String = "00",
    var minute: String = "00"

)
