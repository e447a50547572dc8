/*
 * Section record whose name alone can be reassigned, with a helper that reports tree style.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.IEntity

data class SectionEntity(
    var name: String,
    val id: Long,
    val display: Boolean,
    val compilationsDataCount:Int,
    val styleType: String,
) : IEntity {
    //是否是树状样式
    fun isTreeStyle():Boolean{
        // Exact, case-sensitive comparison: only the styleType "STYLE_25" counts as tree style,
        // and any other value returns false.
        return styleType == "STYLE_25"
    }
}
