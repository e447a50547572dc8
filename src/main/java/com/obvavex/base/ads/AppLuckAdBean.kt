/*
 * One AdEntity materialList item: ad material and its jump URL.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep

@Keep
data class AppLuckAdBean(
    val jumpUrl: String,
    val adMaterial: String,
)
