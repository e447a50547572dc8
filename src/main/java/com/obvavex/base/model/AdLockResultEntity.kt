/*
 * An unlock result made of an episode count and a status code.
 */
package com.obvavex.base.model

data class AdLockResultEntity(
    /**解锁多少集*/
    var unlockEpisodicDramaNum: Int,
    /**当前状态 1 锁开启*/
    val status: Int
) : IEntity {
    /**
     * Only status 1 counts as open.
     */
    val isOpen: Boolean
        /**是否是开锁状态*/
        get() = status == 1
}
