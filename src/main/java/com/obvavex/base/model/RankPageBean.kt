/*
 * Pairs rank code strings with the ranked compilation entries.
 */
package com.obvavex.base.model

data class RankPageBean(
    /**
     * 榜单code
     */
    val rankCode: ArrayList<String>,
    /**
     * 榜单信息
     */
    var compilationsInfoList: ArrayList<RankListBean>,
)
