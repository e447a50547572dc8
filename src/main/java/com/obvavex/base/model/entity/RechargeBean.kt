/*
 * RechargeBean holds no state and only groups nested types: a recharge configuration entity, the
 * two enums it references, and a pre-order entity carrying an orderId.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

class RechargeBean {
    /**
     * Only backGroundColor and formatedPrice are var, so they can be reassigned after
     * construction.
     */
    data class RechargeConfigEntity(
        val firstPresentTotal: Int,
        val membershipTotal: Int,
        val id: Long,
        val moneyFen: Int,
        val presentTotal: Int,
        val presentUse: String,
        val specialOffer: Boolean,
        var backGroundColor: String,
        val buttonType: String,
        val enable: Boolean,
        val firstPresentPrice: Int,
        val label: String,
        val linePrice: Int,
        val sequence: Int,
        val goodsId: String,
        var formatedPrice: String? = "",
        val settingType: SettingType? = null,
        val presentRate: Int,
        val settingBottomType: RechargeClickType? = RechargeClickType.NOT_SET
    ) : IEntity

    enum class SettingType {
        NORMAL,
        RETRIEVE,
        GEAR
    }

    /**
     * NOT_SET is the default for settingBottomType, but the field is nullable and can still be
     * passed null.
     */
    enum class RechargeClickType {
        BOTTOM_LOWEST,
        BOTTOM_NOT_LOWEST,
        NOT_SET
    }

    data class PreOrderEntity(
        val orderId: String
    ) : IEntity
}
