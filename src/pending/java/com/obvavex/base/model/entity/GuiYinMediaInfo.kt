/*
 * Bundles episode, deep link and scene values into one IEntity record.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

import com.obvavex.base.module.UserManager

/**
 * When userId is omitted, it takes UserManager.uid as text, read each time an instance is built.
 */
data class GuiYinMediaInfo(val registerEpisodeId: String?, val deepLink: String, val scene: String, val userId: String? = UserManager.uid.toString()):IEntity
