/*
 * Holds optional text slots and an icon id for a fold section title.
 */
package com.torvolia.debug.bean

data class FoldTitleExtraInfo(
    val rightTopText: String = "",
    val rightBottomText: String = "",
    val leftBottomText: String = "",
    val middleText: String = "",
    val rightIconResId: Int = 0
)
