package com.obvavex.base.model.entity

/**
 *  @description: 更新
 */
data class UpdateBean(
    val forceUpdate: Boolean? = false,
    val versionCode: String? = "",
    val versionDetailDTOList: MutableList<UpdateListBean>

): IEntity
