/*
 * Holds one membership plan's prices and payment settings and derives display flags from them;
 * NOT_PAY_USER visibility overrides labelStr in both isLabel and labelTip.
 */
package com.obvavex.base.model.entity

import com.obvavex.base.model.IEntity

data class MemberListBean(
    val id: Long, //10
    val total:Int,//渠道人数
    val membershipTime: String, //1
    val membershipTimeStr: String, //一个月
    val developUse: Boolean, //true
    val discountMoneyFen: Int, //3800
    val firstPayMoneyFen: Int, //3800
    val discountPercent: Int, // 65
    val moneyFen: Int, //5800
    val nowMoneyFen: Int, //5800
    var isSelected: Boolean, //false
    val introduce: String,
    var timeStr: String,
    val labelStr: String, //热销
    val title: String, //包月
    val continuousTime: String, // 1
    var memberShipPaySettingVisuality: String, // ALL
    val payPlatforms : List<String>,
    val goodsId : String,
    var formatedPrice : String? = "", // 金额
    val giveCoins : Int,//赠送金币
    val bonusNum : Int,//赠送勋章
    val signNum : Int,//每日签到
) : IEntity {
    fun isLabel(): Boolean {
        // Otherwise labelStr must be non-blank and not "无".
        return memberShipPaySettingVisuality == "NOT_PAY_USER" ||
                (labelStr.isNotBlank() && labelStr != "无")
    }

    fun isShowAllPay(): Boolean {
       // Only the number of entries is counted; which platforms they are is not checked.
       return payPlatforms.size >= 2

    }

    fun isShowOnlyAli(): Boolean {
        // An empty list fails the size check before indexing, so it returns false.
        return payPlatforms.size == 1 && payPlatforms[0] == "Ali"
    }
    /**
     * Fixed tip text for NOT_PAY_USER, else labelStr.
     */
    val labelTip: String
        get() = if (memberShipPaySettingVisuality == "NOT_PAY_USER") "新人专享" else labelStr
    val name: String
        get() = title
}
