/*
 * Holds one page of list items on top of a BaseResult.
 */
package com.obvavex.base.model

class PageResult<T:Any> : BaseResult() {
    var body: List<T>? = null

    val hasMore: Boolean
        get() = body?.isNotEmpty() == true

    /**
     * Unlike hasMore, this also needs isSuccess(); a null body counts as empty.
     */
    val notEmpty: Boolean
        get() = isSuccess() && body?.isNotEmpty() == true
}
