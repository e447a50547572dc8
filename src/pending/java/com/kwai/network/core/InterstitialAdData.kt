/*
 * Holds one interstitial ad, its config and request, and its loaded and rewarded flags. The track
 * id is read from request.extParams under the request's hash-code string, the key
 * InterstitialLoaderContext.loadAd writes, and is empty if that entry is missing. showTask is
 * decoded from the riaid data once, on first access.
 */
package com.kwai.network.core

import com.kwai.network.framework.adCommon.model.KNAdInfo

class InterstitialAdData(
    var knAdInfo: KNAdInfo,
    var config: AdConfig,
    var request: AdRequest
) {
    var isLoaded = false
    var isRewarded = false

    // 插屏广告跟踪ID，用于跟踪单次插屏广告的生命周期
    val trackId: String = request.extParams[request.hashCode().toString()] ?: ""

    // 由 riaid 数据延迟解析的展示任务
    val showTask: AdShowTask by lazy {
        CommonUtils.decodeRiaid(knAdInfo.knPackInfo?.riaidBase64Str)
    }
}
