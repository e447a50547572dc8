package com.torvolia.debug.bean

/** Which view a fold list draws for an item. */
enum class FoldItemType {
    BASIC_INFO,
    BASIC_INFO_SUB,
    DEBUGGER_INFO,
    INTEGRATE_STATUS,
    LEFT_TITLE_RIGHT_ICON,
    AD_SOURCE_INFO,
    PLACE_LIST_INFO,
    PLACE_GROUP_INFO
}
