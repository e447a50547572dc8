/*
 * Button names, where each constant holds its display label in value.
 */
package com.obvavex.base.model

enum class ButtonNameEnum(val value: String) {
    CLOSE("关闭"),
    JI_LI_SHIPIN_MIANGUANGGAO("激励视频免广告"),
    VIP_MIANGUANGGAO("VIP免广告"),
    CLOSE_GUANGGAO("关闭广告"),
    JIESUO_GUANGGAO("观看广告解锁"),
    SIGN_IN("签到"),
    LIJI_RECHARGE("立即充值"),
    LIJI_WATCH("立即观看")
}
