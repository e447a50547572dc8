/*
 * Holds one recharge record, and isCoin and isVip read its type, so any type other than 0 or 2
 * makes both return false.
 */
package com.obvavex.base.model

/**
 * 描述：充值记录model
 */
data class RechargeHistoryEntity(
    //创建时间
    val createTime: Long,
    val id: Long,
    //标题
    val title: String,
    //美元
    val dollarOffset: String,
    //0为红豆 2为会员
    val type: Int,
) : IEntity {
    /**
     * 是否是红豆充值
     */
    fun isCoin(): Boolean {
        return type == 0
    }

    /**
     * 是否是会员充值
     */
    fun isVip(): Boolean {
        return type == 2
    }
}
