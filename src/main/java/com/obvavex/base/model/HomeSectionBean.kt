package com.obvavex.base.model

/**
 * @Description: 底导航栏列表实体类
 */
data class HomeSectionBean(
    val id: Int,
    val productId: Int,
    val sectionName: String,
    val sectionType: Int,
    val firstJumpStatus: Int,
    val effectiveBeginTime: Long,
    val effectiveEndTime: Long,
    val homeSectionTabDTOS:java.util.ArrayList<HomeTabListBean>
): IEntity
