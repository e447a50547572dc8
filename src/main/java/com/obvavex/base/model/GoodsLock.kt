package com.obvavex.base.model

import androidx.annotation.Keep

@Keep
data class GoodsLock(
    val advertisingId: Long,
    val beginWithEpisodicSequence: Int,//	已解锁剧集的进度序号
    val cashPrice: Int,//	售卖的现金价格
    val compilationsId: Int,//合集ID
    val createTime: String,// 创建时间
    val effectiveType: String,//	有效时间类型
    val fruitNum: Int,//	售卖金果
    val goodsId: Long,//	商品id
    val goodsType: String,// 	商品类型
    val id: Long,
    val lockType: String,//	锁剧的类型
    val logicDelete: String,//	逻辑删除
    val releaseWay: String,//	登录状态
    val updateTime: Long,//	更新时间
    val hour24 : Int,
    val total : Int
) : IEntity
