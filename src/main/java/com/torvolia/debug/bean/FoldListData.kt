/*
 * Groups fold items under a section title, with options for the title's arrow, style and extra
 * info.
 */
package com.torvolia.debug.bean

/**
 * itemList is a var, so a section's items can be replaced after construction.
 */
data class FoldListData(
    val title: String,
    var itemList: List<FoldItem>,
    val titleShowArrow: Boolean = true,
    val type: FoldTitleType = FoldTitleType.FOLD_ARROW,
    val extraTitleInfo: FoldTitleExtraInfo? = null
)
