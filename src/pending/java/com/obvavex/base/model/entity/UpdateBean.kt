package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

/**
 *  @description: 更新
 */
data class UpdateBean(
    val forceUpdate: Boolean? = false,
    val versionCode: String? = "",
    val versionDetailDTOList: MutableList<UpdateListBean>

): IEntity
