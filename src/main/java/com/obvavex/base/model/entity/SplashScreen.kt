/*
 * Holds a splash-screen configuration; isBetween reports whether the current time lies inside its
 * start–end window.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

import androidx.annotation.Keep
import com.obvavex.base.util.DateUtil

@Keep
data class SplashScreen(
    val startTime: String,
    val endTime: String,
    val screens: List<String>,
    val bootScreens: MutableList<ScreenItem>,
  ): IEntity {
    fun isBetween(): Boolean {
       // A value with both a space and a colon is parsed as it is; a bare date is padded to the
       // start or end of that day, so both boundary days count.
       val startTimeMillis = if (startTime.contains(" ") && startTime.contains(":")) {
            DateUtil.toMillis(startTime)
        } else {
            DateUtil.toMillis("$startTime 00:00:00")
        }
        val endTimeMillis = if (endTime.contains(" ") && endTime.contains(":")) {
            DateUtil.toMillis(endTime)
        } else {
            DateUtil.toMillis("$endTime 23:59:59")
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The range includes both ends; a start after the end gives an empty range and false.
        return currentTimeMillis in startTimeMillis..endTimeMillis
    }

    @Keep
    data class ScreenItem(
        val screen: String?,
        val clickFlag: Int,
        val clickUrl: String?
    ): IEntity

}
