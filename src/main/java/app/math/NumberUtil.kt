package app.math

import kotlin.math.roundToInt

object NumberUtil {
    /** A percentage rounded to the nearest whole number (80.16 gives 80, 80.5 gives 81). */
    fun roundPercent(percent: Float): Int = percent.roundToInt()
}
