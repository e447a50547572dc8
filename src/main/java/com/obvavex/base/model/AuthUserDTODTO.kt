/*
 * Holds an authorized user's account data; the login and registration flags have private setters,
 * so outside code can only read them, and ids default to -1L.
 */
package com.obvavex.base.model

class AuthUserDTODTO : IEntity {

    var authorizedLogin = false
        private set
    var regist = false
        private set
    var id = -1L
    var userId = -1L
    val accreditAccountType = ""
    val uniqKey = ""
    val nickName = ""
    val sex = ""
    val createTime = -1L
    val updateTime = -1L
    val language = ""
    val openId = ""
    val city = ""
    val province = ""
    val country = ""
}
