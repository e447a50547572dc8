package com.obvavex.base.model

/** The login task of the welfare page: the bonus a Facebook login earns. */
data class LoginTaskEntity(
    val fbLoginTaskAward: Int = 0
) : IEntity
