/*
 * Holds a nullable response body alongside the success state inherited from the base result.
 */
package com.obvavex.base.model

/*
 * 后端简单返回数据的包装
 */
class SimpleResult<T> : BaseResult() {
    var body: T? = null

    /**
     * True only when successful and the body is non-null; an empty List or Map gives false, and
     * any other type passes.
     */
    fun getNotEmpty(): Boolean {
        if (isSuccess()) {
            body?.let {
                if (it is List<*>) {
                    if (it.isEmpty()) {
                        return false
                    }
                } else if (it is Map<*, *>) {
                    if (it.isEmpty()) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }
}
