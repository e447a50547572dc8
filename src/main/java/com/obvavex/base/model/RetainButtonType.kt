package com.obvavex.base.model

/**
 * 留存弹窗用的按钮类型
 */
enum class RetainButtonType {
    //去支付 购买剧集 购买会员
    PAY,

    //首页 去开通会员
    MEMBER,

    //个人中心 挽留 去开通会员
    PURE_MEMBER,

    //活动中心 去支付
    ACTIVITY_PAY,
}
