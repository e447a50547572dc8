/*
 * Wraps recommended compilation titles, starting as an empty list.
 */
package com.obvavex.base.model

data class SearchRecommendListBean(
    var compilationsTitleList: List<String>? = ArrayList()
)
