package com.obvavex.base.event

import com.obvavex.base.model.IEntity

//执行删除
data class EditDeleteEvent(val abc: Boolean) : IEntity
