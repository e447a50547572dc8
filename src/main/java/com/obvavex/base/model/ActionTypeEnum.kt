/*
 * Pairs each event constant with the string code held in value.
 */
package com.obvavex.base.model

enum class ActionTypeEnum(val value: String) {
    BAO_GUANG_122("122"),
    BAO_GUANG_104("104"),
    BAO_GUANG_900("900"),
    CLICK_123("123"),
    CLICK_109("109"),
    CLICK_303("303"),
    CLICK_901("901"),
    REPORT_902("902")
}
