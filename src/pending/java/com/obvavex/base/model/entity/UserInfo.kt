/*
 * Holds a user profile; properties declared outside the constructor are left out of the data-class
 * equals, hashCode, copy and toString.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

import androidx.annotation.Keep
import com.obvavex.base.model.AccountUtils

@Keep
data class UserInfo(
    var uid: Long = 0,
    var nickname: String?,
    var photo: String?,
    val vipStatus: Int = 0
) : IEntity {


    var age: Int = 0

    var isBoy: Boolean = false

    var isMaster: Boolean = false

    var order: Int = -1

    fun getAccount(): String = AccountUtils.getAccount(uid)

    /**
     * Statuses 1 and 2 count as VIP; the default 0 does not.
     */
    fun isVip(): Boolean {
        return vipStatus == 1 || vipStatus == 2
    }

}
