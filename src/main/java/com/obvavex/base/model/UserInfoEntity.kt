/*
 * Holds a user's account data in mutable fields that default to -1, an empty string or false.
 */
package com.obvavex.base.model

class UserInfoEntity : IEntity {
    /**
     * isReal is computed while userId is still -1, so it starts false, and assigning userId later
     * leaves it false.
     */
    var userId: Long = -1
    var subAccountId: Long = -1
    var productUserId: Long = -1
    var authUserId: Long = -1
    var accountType: String = ""
    var nickName: String = ""
    var headerImage: String = ""
    var userToken: String = ""
    var mobile: String = ""
    var productUserRegist  = false
    val thirdPlatformAvatar: String = ""
    var authUserDTO: AuthUserDTODTO? = null
    var subUserRegist: Boolean = false
    val iaaUser: Boolean = false
    var develop: Boolean = false
    var mysteryMen: Boolean = false

    // Set once from the initial userId; updated only through the setter afterwards
    var isReal: Boolean = userId > 0

}
