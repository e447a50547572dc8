package com.torvolia.debug.bean

/** Which title view a fold list draws above its items. */
enum class FoldTitleType {
    FOLD_ARROW, THREE_ELEMENT, FOUR_ELEMENT
}
