/*
 * Groups the codes for ad types, playback source pages, recommendation triggers, upload categories
 * and lock actions.
 */
package com.obvavex.base.model

object AdvertConstant {
    /**
     * Ad type codes 1 to 5 follow the adType numbering in AdvertEventModel.
     */
    const val adSplashType: Int = 1
    const val adTableScreenType: Int = 2
    const val adInformationFlowType: Int = 3
    const val adBannerType: Int = 4//banner广告
    const val adRewardType: Int = 5//激励视频广告

    const val myguiyin: Int = 6

    const val SecondPage: Int = 7//去第二页

    const val playTheaterPage = 0
    const val playTheaterBannerPage = 1
    const val playFindPage = 2
    const val playWatchRecord = 3
    const val playMyBinge = 4
    const val playMyLike = 5


    const val CompletionRecommendAuto = 11
    const val CompletionRecommendClick = 12


    const val adUploadBeginType = "AD_BEGIN_SCREEN"
    const val adUploadInnerType = "AD_INNER_SCREEN"
    const val adUploadDrawType = "AD_DRAW_SCREEN"
    const val adUploadBannerType = "AD_BANNER_SCREEN"

    const val adUploadRewardType = "AD_JILI_VIDEO"//激励视频广告

    /**广告锁点击**/
    const val lockADClick = 1

    /**
     * lockClick has the same value 1 as lockADClick, and lockKCoinClick has the same value 2 as
     * lockCountdown, so a stored value cannot tell either pair apart.
     */
    const val lockClick = 1

    /**倒计时**/
    const val lockCountdown = 2

    const val lockKCoinClick = 2
}
