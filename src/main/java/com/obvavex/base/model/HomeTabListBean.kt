package com.obvavex.base.model

import java.util.ArrayList

/**
 * Unlike the sibling models, this class does not implement IEntity, so it is not Serializable.
 * Fields without defaults must be passed at construction. Both lists are nullable even though they
 * default to empty. isInfinityType() treats types 4 and 9 alike.
 */
data class HomeTabListBean(
    var id: Int = 0,
    var tabName: String = "",
    var sectionId: Int,
    var language: Int = 1, // 语言 1-简中 2-繁中
    var classify: Int, //1-盲盒 3 -赏品场
    var showAmount: Int = 0, //是否展示星币金额 1-展示金额 0-不展示金额
    var showTitle: Boolean = true, // 展示功能标题 true-展示 false-不展示
    var type: Int = 0, //作用于盲盒，单盒，公会，排行榜，无限赏 0-奖池（多盒）1-奖池（单盒）2-奖池（公会）3-排行榜 4-无序列表 5-免费一番赏 6—扭蛋 7—无序公会 8-预约 9-无限赏
    var status: Int, //作用于上下架 1, "上架" 2, "下架" 3  草稿
    var orderType: Int,// 作用于预约，预约界面排序 1, "最新发布" 2, "热度从高到低" 3, "预约人数从高到低" 4, "预约人数从低到高" 5, "时间从早到晚" 6, "时间从晚到早"
    var sort: Int, //作用于人工排序
    var contentList: ArrayList<ContentList>? = arrayListOf(),
    var bannerList: ArrayList<BannerListBean>? = arrayListOf(),
    val discount: Int,
    val effectiveEndTime: Long,
    var sigleContent: ContentList?,
    var index: Int = 0
) {
    /**
     *判断是否是无限赏或者密室购物的
     */
    fun isInfinityType() = type == 4 || type == 9

    /**
     *判断是否是预约的
     */
    fun isReservation() = type == 8
}
