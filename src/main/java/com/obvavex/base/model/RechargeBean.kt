/*
 * Groups the recharge data types under one outer class: a pre-order result that carries an order
 * id, two enums for tier button click behaviour and tier layout style, and a recharge tier
 * configuration. PreOrderEntity and RechargeConfigEntity implement IEntity. The enums are used by
 * RechargeConfigEntity's settingType and settingBottomType fields.
 */
package com.obvavex.base.model

/**
 * Has no members of its own and only serves as a namespace for the nested types.
 */
class RechargeBean{

    data class PreOrderEntity(
        val orderId: Long
    ) : IEntity

    /**
     * 设置充值档位底部按钮点击方式
     */
    enum class RechargeClickType {
        BOTTOM_LOWEST,//比全部渠道最低价
        BOTTOM_NOT_LOWEST,//比当前选择渠道价格低
        /**
         * NOT_SET is the default value of RechargeConfigEntity.settingBottomType.
         */
        NOT_SET
    }

    /**
     * 设置充值档位样式
     */
    enum class SettingType {
        NORMAL,
        RETRIEVE,//钻石回馈
        GEAR,//钻石阶梯
        SPECIAL,//钻石特惠
        NEW_VERSION
    }

    /**
     * Only formatedPrice, settingType and settingBottomType have defaults, so every other field
     * must be supplied. settingType defaults to null and formatedPrice to an empty string, and
     * both are nullable.
     */
    data class RechargeConfigEntity(
        /**
         * 会员天数
         */
        val membershipTotal: Int,

        /**
         * id
         */
        val id: Long,

        /**
         * 金额
         */
        val moneyFen: Int,

        /**
         * 赠送数量
         */
        val presentTotal: Int,

        /**
         * 额外赠送数量
         */
        val presentUse: String,

        /**
         * 是否打开特惠
         */
        val specialOffer: Boolean,

        /**
         * 背景颜色类型
         */
        var backGroundColor: String,

        /**
         * 按钮跳转
         */
        val buttonType: String,

        /**
         * 是否可用
         */
        val enable: Boolean,

        /**
         * 首次赠送钻石数量
         */
        val firstPresentPrice: Int,

        /**
         * 标签
         */
        val label: String,

        /**
         * 划线价
         */
        val linePrice: Int,

        /**
         * 顺序
         */
        val sequence: Int,

        /**
         * 金币ID
         */
        val goodsId: String,

        /**
         * 格式化好的价格
         */
        var formatedPrice: String? = "",

        /**
         * 充值样式
         */
        val settingType: SettingType? = null,

        val presentRate: Int,

        /**
         * 底部按钮点击方式
         */
        val settingBottomType: RechargeClickType? = RechargeClickType.NOT_SET,

        /**
         * 是否为推荐档位
         */
        val recommendStatus: Int,

        /**
         * 模板id
         */
        val templateId: Int
    ) : IEntity


}
