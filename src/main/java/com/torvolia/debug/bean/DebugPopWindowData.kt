/*
 * Immutable sealed data model whose single variant holds an id, a name, two flags that default to
 * false, and two default color resource ids.
 */
package com.torvolia.debug.bean

import com.torvolia.debug.R

sealed class DebugPopWindowData {

    data class PlaceGroupData(
        val id : Int,
        val name : String,
        val isSelected  : Boolean = false,
        val isSegment : Boolean = false,
        val selectedColorResId : Int = R.color.torvolia_debug_0D000000,
        val unselectColorResId : Int = R.color.torvolia_debug_F8F8F9,
    ) : DebugPopWindowData()

}
