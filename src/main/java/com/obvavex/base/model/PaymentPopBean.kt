package com.obvavex.base.model

/**
 * Equality compares all five fields, including the interval and the daily limit.
 */
data class PaymentPopBean(
    // 弹窗ID
    val id: Int,
    // 规则ID
    val userGroupRuleId: Int,
    // 模版ID
    val templateId: Int,
    // 弹窗间隔
    val displayInterval: Int,
    // 每日弹窗次数
    val dailyDisplayLimit: Int,
)
