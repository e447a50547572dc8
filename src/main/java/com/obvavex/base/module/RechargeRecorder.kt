package com.obvavex.base.module

/** The coin pack a first recharge was started for, kept for the purchase that follows. */
object RechargeRecorder {
    var rechargeId: String = ""
        private set

    fun recordRechargeId(id: String) {
        rechargeId = id
    }
}
