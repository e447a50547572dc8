/*
 * Immutable IEntity with display, jump and page type codes and a start/end time; as a plain class
 * it lacks data-class equals and copy.
 */
package com.obvavex.base.model

class HomeFloatingBean(
    val id : Int,
    val showType : Int,    //展示类型
    val jumpType : Int,    //跳转类型
    val jumpValue : String,
    val jumpUrl : String,
    val compilationsId : String,
    val fakeId : String,
    val imageUrl : String,
    val pageType : Int,    //展示页面
    val endTime : Long,
    val startTime : Long
) : IEntity {
}
