package com.torvolia.debug.bean

/** A placement of its own, or one shared with others. */
enum class PlcType {
    NORMAL, SHARE
}
