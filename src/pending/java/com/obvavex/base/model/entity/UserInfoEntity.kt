/*
 * Holds the signed-in user's profile fields with sentinel defaults: -1 ids, empty strings and
 * false flags. convertBase maps it onto a BaseUser by round-tripping it through Gson JSON.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

import com.obvavex.base.util.GsonUtil

class UserInfoEntity : IEntity {

    var userId: Long = -1
    var subAccountId: Long = -1
    var productUserId: Long = -1
    var authUserId: Long = -1
    var accountType: String = ""
    var nickName: String = ""
    var headerImage: String = ""
    var userToken: String = ""
    var mobile: String = ""
    var isReal: Boolean = -1 > 0

    var productUserRegist: Boolean = false
    var subUserRegist: Boolean = false
    var experimentalGroup: Boolean = false
        private set

    var develop: Boolean = false
    var mysteryMen: Boolean = false

    var authUserDTO: AuthUserDTODTO? = null

    /**
     * Fields carry over by matching JSON names. A blank JSON string or a null parse result falls
     * back to a default BaseUser.
     */
    fun convertBase(): BaseUser = GsonUtil.toJson(this).let { json ->
        if (json.isNullOrBlank()) null else GsonUtil.getGson().fromJson(json, BaseUser::class.java)
    } ?: BaseUser()
}
