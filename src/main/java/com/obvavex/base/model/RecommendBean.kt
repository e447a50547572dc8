/*
 * Carries one recommendation popup's jump, image, timing and drama data, and getDramaList pads a
 * two-item drama list to four with copies.
 */
package com.obvavex.base.model

/**
 * 描述：推荐领取红包弹窗bean
 */
data class RecommendBean(
    val jumpType: Int? = 0,
    val jumpValue: String,
    val jumpUrl: String,
    val imageUrl: String,
    val compilationsId: Int,
    val fakeId: String,
    val id: Int,
    val endTime: Long,
    val popType: Int,
    val showCountDown: Int,
    var popUpCompilationsDTOList: MutableList<DramaBean>? = null
) : IEntity {
    /**
     * 假如给的只有两条数据的话 新增两条数据
     */
    fun getDramaList(): List<DramaBean>? {
        // Appends to the stored list itself, so a second call finds four items and adds nothing. A
        // null list or any other size is returned unchanged.
        popUpCompilationsDTOList?.let {
            if (it.size == 2) {
                it.add(it[0].copy())
                it.add(it[1].copy())
            }
        }
        return popUpCompilationsDTOList
    }

}
