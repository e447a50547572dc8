package com.obvavex.base.model

/**
 * Each constant carries its Chinese module label in value; reordering constants changes their
 * ordinal values.
 */
enum class ModuleNameEnum(val value:String) {
    /*开屏广告*/
   KAI_PING_MODULE("开屏广告" ),
    /*悬浮窗*/
    FLOATING_MODULE("悬浮窗"),
    /*完播推荐*/
    PLAY_COMPLETION("完播推荐"),
    /*底部信息栏*/
    DI_BU_XINXI_LAN("底部信息栏"),
    /*顶部信息栏*/
    DING_BU_XINXI_LAN("顶部信息栏"),
    /*广告详情*/
    ADS_DETAILS("广告详情"),
    /*激励视频*/
    JI_LI_SHIPIN("激励视频"),
    /*每日签到*/
    DAILY_SIGN("每日签到"),
    /*每日充值*/
    DAILY_RECHARGE("每日充值"),
    /*每日看广告*/
    DAILY_ADS("每日看广告"),
    /*观看时长奖励*/
    GUAN_KAN_JIANGLI("观看时长奖励"),
    /*使用时长奖励*/
    SHIYONG_JIANGLI("使用时长奖励")
}
