/*
 * Wraps a list of avatar image URL strings in one object.
 */
package com.obvavex.base.model

data class AvatarListBean(
    val avatarUrlList: ArrayList<String>
)
