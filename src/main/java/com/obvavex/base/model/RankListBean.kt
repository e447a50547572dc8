/*
 * Holds one ranked compilation entry; every field has a default except the nullable hotValue,
 * which must always be passed.
 */
package com.obvavex.base.model

data class RankListBean(
    var compilationsId: Int = 0,
    var fakeId: String = "",
    var title: String = "",
    var coverImgUrl: String = "",
    var introduce: String = "",
    var tagList: List<String> = ArrayList(),
    var type: Int = 0,
    /**
     * 热度值
     */
    var hotValue: String?,
)
