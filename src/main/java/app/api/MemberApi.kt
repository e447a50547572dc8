/*
 * Wraps membership, product, recharge and payment endpoints on AppConfig.wealthHost as methods of
 * a stateless singleton built on BaseApi. createPrePay posts package, goods and template details
 * and expects a PreOrderEntity. payWithGooglePlay posts a preOrderId with the Google purchase
 * token and order id. Both payment calls set sendBox from AppConfig.isDebug, so debug and release
 * builds send opposite values. Results arrive only through the supplied observers.
 */
package app.api

import com.obvavex.base.base.BaseApi
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.GoogleProductListBean
import com.obvavex.base.model.entity.MemberInfo
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.RechargeBean
import com.obvavex.base.model.RetainGoodsBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.VipBubbleBean
import com.obvavex.base.util.AppConfig
import app.network.ResultObserver

/** 会员和支付相关接口。 */
object MemberApi : BaseApi() {

    /**
     * Every endpoint shares wealthHost, but paths begin with either /wealth or /money.
     */
    fun getMembership(observer: ResultObserver<PageResult<MemberInfo>>) =
        get("${AppConfig.wealthHost}/wealth/api/member/membership", null, observer)

    fun getGoogleProducts(observer: ResultObserver<PageResult<GoogleProductListBean>>) =
        get("${AppConfig.wealthHost}/money/api/payment_setting/list/google_product", null, observer)

    fun getRechargeList(observer: ResultObserver<PageResult<RechargeBean.RechargeConfigEntity>>) =
        get("${AppConfig.wealthHost}/money/api/payment_setting/recharge/list", null, observer)

    fun getVipBubbleTemplate(observer: ResultObserver<SimpleResult<VipBubbleBean>>) =
        get("${AppConfig.wealthHost}/wealth/api/payment_setting/member/template", null, observer)

    /**
     * A null templateId sends an empty map rather than null, so the request simply omits
     * templateId.
     */
    fun getMembershipList(templateId: Int?, observer: ResultObserver<PageResult<MemberListBean>>) {
        val query = mutableMapOf<String, Any>()
        if (templateId != null) {
            query["templateId"] = templateId
        }
        get("${AppConfig.wealthHost}/wealth/api/pay_client_setting/membership/list", query, observer)
    }

    fun getRetainGoods(observer: ResultObserver<SimpleResult<RetainGoodsBean>>) =
        get("${AppConfig.wealthHost}/money/api/payment_setting/retrieve/list", null, observer)

    fun createPrePay(
        packageId: Long,
        goodsId: String,
        promotionButtonId: Int,
        packageName: String,
        promotionOfferId: Long?,
        templateId: Int,
        observer: ResultObserver<SimpleResult<RechargeBean.PreOrderEntity>>
    ) {
        // Required fields always go in, while templateId and the offer id are added only when the
        // checks below pass.
        val map = mutableMapOf<String, Any>()
        map["packageId"] = packageId
        map["goodsId"] = goodsId
        map["buttonId"] = promotionButtonId
        map["packageName"] = packageName
        // sendBox is true in non-debug builds and false in debug builds.
        map["sendBox"] = !AppConfig.isDebug
        // -1 means no template: templateId 5 is sent, while -1 leaves the key out.
        if (templateId != -1) {
            map["templateId"] = templateId
        }
        // The offer id is sent as promotionalOffersConfigId only when positive: null, 0 or -3 are
        // omitted, 12 is sent.
        if (promotionOfferId != null && promotionOfferId > 0) {
            map["promotionalOffersConfigId"] = promotionOfferId
        }
        postWithBody("${AppConfig.wealthHost}/money/api/payment/platform_prePay", map, observer)
    }

    /**
     * preOrderId is sent as orderId, purchaseToken as googleVoucher and googleOrderId as
     * transactionId; unlike createPrePay, no templateId or offer id is sent.
     */
    fun payWithGooglePlay(
        packageId: Long,
        goodsId: String,
        promotionButtonId: Int,
        purchaseToken: String,
        googleOrderId: String,
        preOrderId: String,
        packageName: String,
        observer: ResultObserver<BaseResult>
    ) = postWithBody(
        "${AppConfig.wealthHost}/money/api/payment/platform_pay_new",
        mapOf(
            "orderId" to preOrderId,
            "goodsId" to goodsId,
            "googleVoucher" to purchaseToken,
            "transactionId" to googleOrderId,
            "packageId" to packageId,
            "buttonId" to promotionButtonId,
            "packageName" to packageName,
            "sendBox" to !AppConfig.isDebug
        ),
        observer
    )
}
