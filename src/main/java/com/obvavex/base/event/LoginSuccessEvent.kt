package com.obvavex.base.event

import com.obvavex.base.model.IEntity

//登陆成功
data class LoginSuccessEvent(val success: Boolean) : IEntity
