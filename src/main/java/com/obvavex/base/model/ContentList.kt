/*
 * Holds one entry of a compilation list; collection, appointment and display fields are mutable,
 * and two flags are derived from status codes.
 */
package com.obvavex.base.model

//合集列表数据类
data class ContentList(
    val id: Long,
    val compilationsId: Int,
    val fakeId: String,
    val title: String,
    val coverImgUrl: String,
    val introduce: String,
    val compilationsTags : List<String>? = ArrayList(), // 合集标签
    val views: Int?,
    val uploadOfEpisodes: Int?,
    val showMark :String,
    val dubbingImageUrl :String,
    var collectionStatus: Int,
    var appointmentStatus: Int,
    val openTime : Long,
    var showTimeTitle: String,
    var markType: Int?,
    var openStatus: Int?
){
    /**
     * True only when appointmentStatus is exactly 1; values like 0 or 2 read false.
     */
    val isAppointment :Boolean
        get() = appointmentStatus ==1

    /**
     * Set only by a collectionStatus of 1.
     */
    val isCollection : Boolean
        get() = collectionStatus ==1
}
