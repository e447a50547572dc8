/*
 * Resolves a dot-separated path such as "a.b" against nested JSONObjects and Maps and returns the
 * value found, or null once a step leads nowhere. A null or empty path returns the target itself.
 */
package com.kwai.network.core

import org.json.JSONObject

object JsonPathResolver {
    fun getValueByPath(target: Any?, jsonPath: String?): Any? {
        if (target == null) {
            return null
        }
        if (jsonPath.isNullOrEmpty()) {
            return target
        }
        var value: Any? = target
        var startIndex = 0
        val length = jsonPath.length
        while (startIndex < length) {
            // 目前值为空时退出
            if (value == null) {
                break
            }

            // 获取当前的 key
            val key: String
            val curValue = value
            // A JsonPathSource takes over, resolves the whole remaining path itself and ends the
            // walk.
            if (curValue is JsonPathSource) {
                value = curValue.getPath(jsonPath.substring(startIndex))
                break
            }
            val endIndex =
                jsonPath.indexOf('.', startIndex)
            if (endIndex >= 0) {
                key = jsonPath.substring(startIndex, endIndex)
                startIndex = endIndex + 1
            } else {
                key = jsonPath.substring(startIndex)
                startIndex = length
            }

            // 解析值
            if (key.isNotEmpty()) {
                if (curValue is JSONObject) {
                    value = if (key.isEmpty()) null else curValue.opt(key)
                } else if (curValue is Map<*, *>) {
                    value = curValue[key]
                } else {
                    value = null
                }
            }
        }
        return value
    }
}
