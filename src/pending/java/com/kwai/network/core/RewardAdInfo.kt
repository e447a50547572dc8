/*
 * Holds one rewarded ad's response, config and request, with loaded and rewarded flags. trackId is
 * read from the request's extParams under its hash-code string and is empty if missing. showTask
 * is decoded from the riaid data once, on first use.
 */
package com.kwai.network.core

import com.kwai.network.framework.adCommon.model.KNAdInfo

class RewardAdInfo(val rewardResponse: KNAdInfo, var rewardConfig: RewardConfig, var rewardRequest: RewardRequest) {
    var isLoaded = false
    var isRewarded = false
    // 激励广告跟踪ID，用于跟踪单次激励广告的生命周期
    val trackId:String = rewardRequest.extParams[rewardRequest.hashCode().toString()] ?: ""

    val showTask: AdShowTask by lazy {
        CommonUtils.decodeRiaid(rewardResponse.knPackInfo?.riaidBase64Str)
    }
}
