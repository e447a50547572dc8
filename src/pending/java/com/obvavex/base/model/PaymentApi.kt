/*
 * Sends payment and membership requests, each built from ApiConfig's base URL and a path. Reads
 * pass query values through fetch, and writes pass a body map through submit; the result arrives
 * through the observer passed in. Payment calls set sendBox from ApiConfig.isProduction().
 */
package com.obvavex.base.model

import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.entity.MemberListBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.entity.RechargeBean.PreOrderEntity
import com.obvavex.base.model.entity.RechargeBean.RechargeConfigEntity
import com.obvavex.base.model.SimpleResult

object PaymentApi : BaseApi() {

    /**
     * 获取月会费
     */
    fun fetchMembershipFeeSetting(observer: ApiCallback<PageResult<MemberListBean>>) {
        val url = ApiConfig.getBaseUrl() + "/wealth/api/pay_client_setting/v2/membership_fee_setting"
        // Both ids are read from UserManager's app config on each call, so changes to the config
        // apply to the next request.
        val params = mapOf("payUseId" to UserManager.getAppConfig().packageId,
            "qbPayUseId" to UserManager.getAppConfig().qbPayUseId)
        fetch(url, params, observer)
    }

    fun submitPlatformPay(packageId: Long, goodsId: String, buttonId: Int, purchaseToken: String, googleOrderId: String, preOrderId: String, packageName: String, observer: ApiCallback<BaseResult>) {
        val url = ApiConfig.getBaseUrl() + "/money/api/payment/platform_pay_new"
        // preOrderId is sent under the key orderId, and purchaseToken and googleOrderId are sent
        // as googleVoucher and transactionId.
        val map = mapOf(
                Pair("orderId", preOrderId),
                Pair("goodsId", goodsId),
                Pair("googleVoucher", purchaseToken),
                Pair("transactionId", googleOrderId),
                Pair("packageId", packageId),
                Pair("buttonId", buttonId),
                Pair("packageName", packageName),
                Pair("sendBox", !ApiConfig.isProduction()),
        )
        submit(url, map, observer)
    }

    fun requestPrePay(packageId: Long, goodsId: String, buttonId: Int,  packageName: String, observer: ApiCallback<SimpleResult<PreOrderEntity>>) {
        val url = ApiConfig.getBaseUrl() + "/money/api/payment/platform_prePay"
        // Sends the same package, goods, button and package name fields as submitPlatformPay, but
        // without purchase data; the reply carries a PreOrderEntity.
        val map = mapOf(
            Pair("packageId", packageId),
            Pair("goodsId", goodsId),
            Pair("buttonId", buttonId),
            Pair("packageName", packageName),
            Pair("sendBox", !ApiConfig.isProduction()),
        )
        submit(url, map, observer)
    }

    fun fetchMembership(observer: ApiCallback<PageResult<MemberInfo>>) {
        val url = ApiConfig.getBaseUrl() + "/wealth/api/member/membership"
        // Passing null params sends no query values; the server works out the member from the
        // request alone.
        fetch(url, null, observer)
    }

    /**
     * 获取充值档位列表
     */
    fun fetchBuySettings(observer: ApiCallback<PageResult<RechargeConfigEntity>>) {
        val url = ApiConfig.getBaseUrl() + "/money/api/payment_setting/v2/buy_settings"
        fetch(url, null, observer)
    }
}
