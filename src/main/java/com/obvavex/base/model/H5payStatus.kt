package com.obvavex.base.model

/**
 * @Description:H5支付成功的数据
 */
data class H5payStatus(
    val orderId:Long,
    val status:Boolean
):IEntity
