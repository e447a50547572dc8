/*
 * Holds an ad configuration entity whose placement counts as enabled only when start sequence and
 * interval are both non-negative.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep
import com.obvavex.base.model.IEntity

@Keep
data class IAAAdConfig(
    val id: Int? = null,
    val adType: Int? = null,
    val adBeginSequence: Int? = -1,
    val adInterval: Int? = -1,
    val showTwoAdsPercent: Int? = null
) : IEntity {

    /**
     * Defaults of -1 leave the config disabled until both values are set.
     */
    fun getEnable() = adBeginSequence != null && adInterval != null
            && adBeginSequence >= 0 && adInterval >= 0
}
