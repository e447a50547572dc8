/*
 * Pairs two daily counts, receive times and recharge times, as an entity.
 */
package com.obvavex.base.model

data class DailyRechargeBean(val receiveTimes: Int, val rechargeTimes: Int) : IEntity
