/*
 * Describes one payment amount button: price in fen, product and offer ids, and price and offer
 * text in var fields that can be set after construction. Only the MEMBER and PURE_MEMBER button
 * types count as subscriptions.
 */
package com.obvavex.base.model

/**
 * As a data class, equals and copy cover every constructor field, the mutable ones included.
 */
data class PayAmountSettingButtonExpandVO(
    val buttonType: RetainButtonType,//按钮类型
    val goodsId: String,
    val productId: String,
    val basePlanId: String,//	分组id

    val id: Int,
    val membershipTime: String,//会员时间描述
    val moneyFen: Int,//	谷歌后台配置金额，单位 分
    val presentTotal: Int,//赠送天数
    val promotionalOffersConfigId: Int,//促销ID
    val promotionalOffersId: String,//促销商品id
    var formatedPrice: String?,//	谷歌产品格式化价格
    val templateId: Int,//	样式id

    var subOfferFormatedPrice: String,//优惠价格
    var subOfferPercent: String,
    var subFormatedPrice: String,
    var firstDateNumber: String,//赠送天数
    var offerDataName: String,//优惠名称
    var isOffer: Boolean,//是否是优惠
    var isFreePay: Boolean,//是否免费
) : IEntity {
    /**
     * 是否是订阅类型
     */
    val isSubType
        get() = buttonType == RetainButtonType.MEMBER || buttonType == RetainButtonType.PURE_MEMBER

}
