/*
 * Immutable entity of deep link, scene and optional episode id; userId defaults to UserManager's
 * current value at construction.
 */
package com.obvavex.base.model

import com.obvavex.base.module.UserManager

data class GuiYinMediaInfo(
    val registerEpisodeId:String?,
    val deepLink:String,
    val scene:String,
    val userId:String? = UserManager.productUserId2.toString()
) :IEntity
