/*
 * Integer codes for the sign-in, new, daily and web-ad task types.
 */
package com.obvavex.base.model

object TaskConstant {
    const val taskSignType = 1
    const val taskNewType = 2
    const val taskDailyType = 3
    const val taskWebAdType = 4
}
