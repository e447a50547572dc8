/*
 * Holds one video event's fields as an IEntity data class. When productUserId is not passed, it is
 * read from UserManager.productUserId2 and turned into text each time an instance is built.
 */
package com.obvavex.base.model

import androidx.annotation.Keep
import com.obvavex.base.module.UserManager

@Keep
data class VideoEventModel(
        var eventId: String = "",
        var video_name: String = "",
        var compilations_id: Long = 0,
        var videoId: Long = 0,
        var video_number: Int = 0,
        var category: String = "",
        val source: Int = 1,
        val type:String = "",
        val seconds:Long = 0,
        val status:String = "",
        val productUserId: String = UserManager.productUserId2.toString(),
        val video_paidepisodes: String = "",) : IEntity
