/*
 * Carries register episode and deeplink; isLogin defaults to UserManager.isLoggedIn, read whenever
 * an instance is built.
 */
package com.obvavex.base.model

import com.obvavex.base.module.UserManager

data class GuiYinInfoBean(val registerEpisodeId: String?, val deeplink: String, val isLogin: Boolean = UserManager.isLoggedIn, val fromMedia: String = "") : IEntity
