package com.obvavex.base.model

/**
 * 埋点页面名字
 */
enum class PageNameEnum(val value: String) {
    /**
     * 开屏页面
     */
    KAI_PING_PAGE("开屏页"),

    /**
     * 底部列表页
     */
    TAB_LIST_PAGE("列表页"),

    /**
     * 底部首页
     */
    TAB_HOME_PAGE("首页"),

    /**
     * 底部我的页面
     */
    TAB_MINE_PAGE("我的页"),

    /**
     * 视频播放页面
     */
    PLAY_DETAILS_PAGE("播放页"),

    /**
     * 广告页面
     */
    ADS_PAGE("广告页"),


    /**
     * 福利中心页面
     */
    FULI_PAGE("福利中心页")
}
