/*
 * Carries optional display settings for a fold item row: an icon, a subtitle, colors and content
 * visibility.
 */
package com.torvolia.debug.bean

import android.view.View

/**
 * The color defaults hold the resource id android.R.color.black, not an ARGB value.
 */
data class FoldItemViewData(
    val rightIconResId: Int = 0,
    val subTitle: String = "",
    val subTitleColorInt: Int = android.R.color.black,
    val contentColorInt: Int = android.R.color.black,
    val titleColorInt: Int = android.R.color.black,
    val contentVisibility: Int = View.VISIBLE
)
