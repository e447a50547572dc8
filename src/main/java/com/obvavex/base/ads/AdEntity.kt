/*
 * Describes one configured ad unit: adPlatform selects reward (1), H5 (2) or AppLuck (3) handling,
 * and adStatus gates use. The one jsonConfig string is re-parsed on each access, as a
 * NativeDrawConfig, a NativeConfig list or an IntsConfig.
 */
package com.obvavex.base.ads

import androidx.annotation.Keep
import app.json.GsonUtils
import app.json.ListType
import com.obvavex.base.model.IEntity

@Keep
data class AdEntity(
    val adUnitCode: String = "",
    //1.启用
    val adStatus: Int = 0,
    val adType: Int = 0,
    val adUnitName: String = "",
    val adUnitIdentifier: String = "",
    val advertisementType: String = "",
    val jsonConfig: String = "",
    val adPlatform: Int? = 0,
    val materialList: List<AppLuckAdBean>? = null,
    val openType: Int? = 1,
) : IEntity {
    /**
     * A null adPlatform gives false, as in isAppLuck and isH5Ad.
     */
    val isRewardAd: Boolean
        get() = adPlatform?.let {
            when (it) {
                1 -> true
                else -> false
            }
        } ?: false

    val isAppLuck: Boolean
        get() = adPlatform?.let { it == 3 } ?: false

    /**
     * A blank config, or JSON that parses to null, yields defaults with displayInterval 3 and both
     * positions 0.
     */
    val nativeDrawConfig: NativeDrawConfig
        get() = if (jsonConfig.isNullOrBlank()) {
            NativeDrawConfig(
                displayInterval = 3,
                startPosition = 0,
                endPosition = 0,
                displayFullScreenWatch = false,
                nearDatePressHelperOpen = 0
            )
        } else {
            GsonUtils.getGson().fromJson(jsonConfig, NativeDrawConfig::class.java)
                ?: NativeDrawConfig(
                    displayInterval = 3,
                    startPosition = 0,
                    endPosition = 0,
                    displayFullScreenWatch = false,
                    nearDatePressHelperOpen = 0
                )
        }

    val isFindDraw: Boolean
        get() = adUnitIdentifier == "RadReel_Lite_Android_find_draw"

    private val nativeConfigList: List<NativeConfig>?
        get() = if (jsonConfig.isNullOrBlank()) {
            null
        } else {
            GsonUtils.getGson().fromJson(
                jsonConfig,
                ListType(NativeConfig::class.java)
            )
        }

    /**
     * Takes the interval of the last entry whose half-open range [startPosition, endPosition)
     * holds position. If none matches or that interval is 0, it uses the first entry's interval,
     * or 60 when there is no list. Any result at or below 0 becomes 30. Example: with entries
     * [0,5)→10 and [5,20)→0, position 7 gives 0, which falls back to 10.
     */
    fun getTime(position: Int): Int {
        val list = nativeConfigList
        var time = 0
        list?.forEach {
            if (position >= it.startPosition && position < it.endPosition) {
                time = it.displayInterval
            }
        }

        if (time == 0) {
            time = nativeConfigList?.firstOrNull()?.displayInterval ?: 60
        }
        if (time <= 0) {
            time = 30
        }

        return time
    }

    val isH5Ad: Boolean
        get() = adPlatform?.let {
            when (it) {
                2 -> true
                else -> false
            }
        } ?: false

    val advertisementStatus: Boolean
        get() = adStatus == 1

    /**
     * Unlike advertisementStatus, this also needs a non-blank adUnitCode.
     */
    val enable: Boolean
        get() = adUnitCode.isNotBlank() && adStatus == 1

    /**
     * Gives 0 when the config is blank or parses to null.
     */
    val displayInterval: Int
        get() = if (jsonConfig.isNullOrBlank()) {
            0
        } else {
            GsonUtils.getGson().fromJson(jsonConfig, IntsConfig::class.java)?.displayInterval ?: 0
        }
}
