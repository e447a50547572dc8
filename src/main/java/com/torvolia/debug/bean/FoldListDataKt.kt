/*
 * Flattens fold sections into a JSON object, then wraps it as a share bean.
 */
package com.torvolia.debug.bean

import org.json.JSONObject

/**
 * Keys are item titles across all sections, so a title that repeats keeps only the last content
 * put; section titles are not written.
 */
internal fun List<FoldListData>.toJsonObject() = JSONObject().apply {
    forEach { foldListData ->
        foldListData.itemList.forEach { item ->
            put(item.title, item.content)
        }
    }
}

internal fun List<FoldListData>.toShareBean() =
    DebuggerShareBean(jsonData = this.toJsonObject().toString())
