/*
 * Runs Google Play purchases and price lookups for the recharge, membership and retention screens
 * by pairing server product lists with Play product details. Server lists come from MemberApi and
 * are matched by product id against details fetched over a GooglePayManager connection. The prices
 * are then written onto the server beans or returned as maps. A payment first creates a server
 * pre-order in pay and then connects billing; the status strings from that connection start the
 * product flow, send each purchase to the server for verification, or offer a retry dialog after a
 * dismissal. Shared state is productDetailsMap plus PublicInfo fields such as buyGood, isTempFlag
 * and retainConfig.
 */
package com.obvavex.base.module

import android.annotation.SuppressLint
import android.view.Gravity
import app.api.AppApi
import app.api.MemberApi
import org.greenrobot.eventbus.EventBus
import app.common.AppUtils
import app.common.ResultCallback
import app.event.RetainConfigEvent
import app.json.GsonUtils
import app.json.NumberUtils
import app.math.NumberUtil
import com.obvavex.base.event.EventCenter
import app.network.ResultObserver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.obvavex.base.R
import com.obvavex.base.dialog.ConfirmDialog3
import com.obvavex.base.model.BaseResult
import com.obvavex.base.model.GoogleProductListBean
import com.obvavex.base.model.GoogleReportStatus
import com.obvavex.base.model.H5payStatus
import com.obvavex.base.model.MemberListBean
import com.obvavex.base.model.NewActionModel
import com.obvavex.base.model.PageResult
import com.obvavex.base.model.PayAmountSettingButtonExpandVO
import com.obvavex.base.model.RechargeBean
import com.obvavex.base.model.RetainButtonType
import com.obvavex.base.model.RetainGoodsBean
import com.obvavex.base.model.SimpleResult
import com.obvavex.base.model.UserBalanceEntity
import com.obvavex.base.model.VipBubbleBean
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.Analytics
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.util.StringFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A singleton, so productDetailsMap and every GooglePayManager connection started here are shared
 * by all callers in the process.
 */
object GoogleOrderManager {

    /**
     * Cache of Play product details keyed by productId. loadProductDetails fills it through the
     * productDetailsList getter and buildPriceMap reads it. Entries are only added or replaced,
     * never removed, so a product that later leaves the server list keeps its old details.
     */
    private val productDetailsMap = mutableMapOf<String, ProductDetails>()

    /**
     * Fetches the server's Google product list, splits it into in-app and subscription queries,
     * and merges the Play details for both into the cache. The callback receives the whole cache,
     * not just this call's products. It runs only after both queries report back. It does not run
     * when the server list is empty, when no activity is on top, or when the connection status is
     * anything other than connect_success.
     */
    fun loadProductDetails(callback: ResultCallback<Map<String, ProductDetails>>) {
        MemberApi.getGoogleProducts(object : ResultObserver<PageResult<GoogleProductListBean>>() {

            override fun handleResult(result: PageResult<GoogleProductListBean>) {
                // An empty server list returns here before billing is touched, so the caller's
                // callback never fires on this path.
                if (result.body.isNullOrEmpty()) return

                val inAppQueryBuilders = mutableListOf<QueryProductDetailsParams.Product>()
                val subsQueryBuilders = mutableListOf<QueryProductDetailsParams.Product>()

                // A payUse of exactly 1 marks an in-app product and every other value is queried
                // as a subscription. For example, payUse 1 goes to INAPP and payUse 0 or 2 goes to
                // SUBS.
                result.body?.forEach { bean ->
                    if (bean.payUse != 1) {
                        subsQueryBuilders.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(bean.productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                    } else {
                        inAppQueryBuilders.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(bean.productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        )
                    }
                }

                // Billing is connected through the current top activity; without one the method
                // stops here silently.
                AppUtils.getTopActivity()?.let { activity ->
                    GooglePayManager.connect(activity) { status ->
                        // Both queries must finish before the callback fires
                        var detailsLoaded = 0
                        // The counter is declared inside this status callback, so every
                        // connect_success starts a fresh count at 0.
                        if (status == "connect_success") {
                            // Each result is merged into the cache before the counter is
                            // incremented, so the second completion always sees both sets of
                            // details.
                            GooglePayManager.queryProductDetails(inAppQueryBuilders) { detailsList ->
                                onProductDetails(detailsList, result)
                                // Whichever query completes second raises the count to 2 and fires
                                // the callback once. The first completion only increments.
                                if (++detailsLoaded == 2) {
                                    callback.onResult(productDetailsList)
                                }
                            }
                            GooglePayManager.queryProductDetails(subsQueryBuilders) { detailsList ->
                                onProductDetails(detailsList, result)
                                if (++detailsLoaded == 2) {
                                    callback.onResult(productDetailsList)
                                }
                            }
                        }
                    }
                }
            }

            // Keeps only details whose productId appears in the server list, keyed by that
            // productId, then merges them into the shared cache and replaces older entries with
            // the same id. Details Play returns for ids missing from the server list are dropped.
            private fun onProductDetails(
                detailsList: List<ProductDetails>,
                result: PageResult<GoogleProductListBean>
            ) {
                val productData = mutableMapOf<String, ProductDetails>()
                detailsList.forEach { details ->
                    result.body?.forEach { bean ->
                        if (details.productId == bean.productId) {
                            productData[bean.productId] = details
                        }
                    }
                }
                // Writes straight into productDetailsMap, because the getter returns that same map
                // object.
                productDetailsList.putAll(productData)
            }
        })
    }

    /**
     * Builds display prices for a map of caller keys to descriptor maps (productId, basePlanId,
     * promotionalOffersId, currentPrice, originalPrice). If any descriptor's productId is not
     * cached, the cache is reloaded first; otherwise the prices come straight from the cache. Both
     * paths run buildPriceMap and then formatPrices on the same map before answering.
     */
    fun queryPrices(
        listId: Map<String, Map<String, String>>,
        callback: ResultCallback<Map<String, Map<String, Any>>>
    ) {
        // A descriptor with no productId looks up null, which can never be a key of this
        // String-keyed map, so it also forces a reload.
        if (listId.values.any { !productDetailsMap.containsKey(it["productId"]) }) {
            // On this path the answer depends on loadProductDetails calling back; when it returns
            // early, queryPrices never answers either.
            loadProductDetails {
                val priceMap = buildPriceMap(listId)
                formatPrices(listId, priceMap)
                callback.onResult(priceMap)
            }
        } else {
            val priceMap = buildPriceMap(listId)
            formatPrices(listId, priceMap)
            callback.onResult(priceMap)
        }
    }

    /**
     * For each caller key, picks one subscription offer of the cached product. It stores the
     * offer's first-phase formatted price as "price", its last-phase formatted price as
     * "original", and a currency code. Keys with no descriptor, no cached details or no matching
     * offer are left out. The LinkedHashMap keeps the remaining keys in listId's iteration order.
     */
    fun buildPriceMap(listId: Map<String, Map<String, String>>): MutableMap<String, MutableMap<String, String>> {
        val priceMap = LinkedHashMap<String, MutableMap<String, String>>()
        for (key in listId.keys) {
            val item = listId[key] ?: continue
            val productId = item["productId"]
            val basePlanId = item["basePlanId"]
            val promotionalOffersId = item["promotionalOffersId"]
            val details = productDetailsMap[productId] ?: continue
            // With a basePlanId, the offer must be on that base plan and, when promotionalOffersId
            // is set, must have that offerId; the first match wins. Example: basePlanId "monthly"
            // with a blank promotionalOffersId takes the first offer on "monthly", whether or not
            // it has an offerId.
            if (!basePlanId.isNullOrBlank()) {
                details.subscriptionOfferDetails
                    ?.filter { offer -> offer.basePlanId == basePlanId }
                    ?.firstOrNull { offer ->
                        promotionalOffersId.isNullOrBlank() || offer.offerId == promotionalOffersId
                    }
                    ?.let { offer ->
                        val currencyCode = details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
                        priceMap[key] = mutableMapOf(
                            "price" to getFirstPhasePrice(offer),
                            "original" to getLastPhasePrice(offer),
                            "currencyCode" to currencyCode
                        )
                    }
                // This skips the fallback below, so a base plan with no matching offer produces no
                // entry at all, not the product's first offer.
                continue
            }
            // Without a basePlanId, the product's first listed subscription offer is used.
            details.subscriptionOfferDetails?.get(0)?.let { offer ->
                val currencyCode = details.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
                priceMap[key] = mutableMapOf(
                    "price" to getFirstPhasePrice(offer),
                    "original" to getLastPhasePrice(offer),
                    "currencyCode" to currencyCode
                )
            }
        }
        return priceMap
    }

    /**
     * Rewrites "original" when the descriptor has a positive currentPrice and originalPrice and
     * "original" converts to a positive number. The new value is originalPrice / currentPrice ×
     * original / 1,000,000, formatted to two decimals and prefixed with the currency symbol taken
     * from "price". Example: originalPrice 20, currentPrice 10 and original 4990000 give 2 × 4.99
     * = 9.98, so the result is the symbol followed by "9.98".
     */
    fun formatPrices(
        listId: Map<String, Map<String, String>>,
        newMap: MutableMap<String, MutableMap<String, String>>
    ) {
        for ((key, value) in newMap) {
            val currencyCode = value["currencyCode"].toString()
            val originalMicros = NumberUtils.toFloatOrDefault(value["original"], 0f)
            val price = value["price"].toString()
            val currentPrice = NumberUtils.toFloatOrDefault(listId[key]?.get("currentPrice"), 0f)
            val originalPrice = NumberUtils.toFloatOrDefault(listId[key]?.get("originalPrice"), 0f)
            // If any of the three values is 0 or negative, for example because the descriptor has
            // no currentPrice, "original" keeps the Play-formatted text set by buildPriceMap.
            if (currentPrice > 0f && originalPrice > 0f && originalMicros > 0f) {
                val formatted = StringFormatter.format(
                    "%.2f",
                    originalPrice / currentPrice * (originalMicros / 1E06).toFloat()
                )
                value["original"] = StringFormatter.getCurrencySymbol(price) + formatted
            }
            // currencyCode is removed from every entry, rewritten or not, so queryPrices callers
            // only ever see "price" and "original".
            value.remove("currencyCode")
        }
    }

    /**
     * Returns the price of the first pricing phase. Example: an offer whose phases are "$1.99"
     * then "$9.99" gives "$1.99" here, and getLastPhasePrice gives "$9.99".
     */
    fun getFirstPhasePrice(offerDetail: ProductDetails.SubscriptionOfferDetails): String {
        return offerDetail.pricingPhases.pricingPhaseList[0].formattedPrice
    }

    /**
     * Returns the last pricing phase, which is the same phase as the first when the offer has only
     * one.
     */
    fun getLastPhasePrice(offerDetail: ProductDetails.SubscriptionOfferDetails): String {
        val pricingPhaseList = offerDetail.pricingPhases.pricingPhaseList
        return pricingPhaseList.last().formattedPrice
    }

    /**
     * Entry point for both purchase kinds. It logs select_item to Firebase, sets analytics user
     * properties, stores itemId as the shared GooglePayManager.orderPrefix, then asks the server
     * for a pre-order. Billing starts only after the pre-order succeeds: through subscribePay when
     * isSubscribe is true and connectAndPay otherwise, and the server orderId is carried through
     * to verification. A network failure or error reports the message and answers false.
     */
    fun pay(
        packageId: Long,
        itemId: Int,
        itemGoodsId: String,
        amount: Number?,
        forcePay: Int?,
        isSubscribe: Boolean,
        promotionalOffersId: String?,
        promotionalOffersConfigId: String? = "",
        groupId: String? = "",
        productId: String? = "",
        offersConfigId: Long? = 0,
        templateId: Int,
        callback: ResultCallback<Boolean>
    ) {
        MiscUtils.logMarker("pay :  itemId:${itemId}  itemGoodsId:${itemGoodsId}  groupId:${groupId}  productId:${productId}  promotionalOffersConfigId:${promotionalOffersConfigId}  offersConfigId:${offersConfigId}")
        val firebase = Firebase.analytics
        firebase.logEvent("select_item") {
            param("from", "recharge_activity")
            param("payment_type", if (isSubscribe) "Subscribe" else "Purchase")
            param("price", amount.toString())
        }
        Analytics.setUserProperty(promotionalOffersConfigId, groupId)
        // Stored on the shared GooglePayManager before the pre-order request, so a second pay call
        // made before the first finishes overwrites it.
        GooglePayManager.orderPrefix = itemId.toString()
        val packageName: String = AppUtils.getApp().packageName
        MemberApi.createPrePay(
            packageId,
            itemGoodsId,
            itemId,
            packageName,
            offersConfigId,
            templateId,
            object : ResultObserver<SimpleResult<RechargeBean.PreOrderEntity>>() {

                override fun handleResult(result: SimpleResult<RechargeBean.PreOrderEntity>) {
                    if (result.isSuccess()) {
                        // Stays 0 when a successful result has no body, and that 0 is then used as
                        // the pre-order id for the rest of the flow.
                        var preOrderId = 0L
                        result.body?.let {
                            preOrderId = it.orderId
                        }
                        if (isSubscribe) {
                            // A missing productId reaches subscribePay as an empty string.
                            val productIDValue: String = productId
                                ?: ""
                            subscribePay(
                                packageId,
                                productIDValue,
                                amount,
                                itemGoodsId,
                                itemId,
                                preOrderId,
                                promotionalOffersId,
                                promotionalOffersConfigId,
                                groupId, callback
                            )
                        } else {
                            connectAndPay(
                                packageId,
                                amount,
                                itemId,
                                itemGoodsId,
                                forcePay,
                                preOrderId,
                                callback
                            )
                        }
                    } else {
                        // A refusal from the server is shown as a centered toast with the server
                        // message and passed to logValidateError.
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(result.msg)
                        logValidateError(result.msg)
                    }
                }

                override fun onFailure(code: String, e: Throwable) {
                    super.onFailure(code, e)
                    // This specific code also asks the recharge page to refresh through
                    // EventCenter before the failure is reported and false is returned.
                    if (code == "cannot_purchase_offer_refresh_recharge_page") {
                        EventCenter.getInstance().post(EventCenter.REFRESH_RECHARGE_PAGE)
                    }
                    logValidateError(e.message.toString())
                    callback.onResult(false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    logValidateError(e.message.toString())
                    callback.onResult(false)
                }
            })
    }

    /**
     * Connects billing for an in-app purchase and sends every status the connection reports to
     * onPayStatus with the same pre-order. A retry after a dismissal therefore reuses preOrderId
     * and does not create a new pre-order.
     */
    private fun connectAndPay(
        packageId: Long,
        amount: Number?,
        itemId: Int,
        itemGoodsId: String,
        forcePay: Int?,
        preOrderId: Long,
        callback: ResultCallback<Boolean>
    ) {
        AppUtils.getTopActivity()?.let { activity ->
            GooglePayManager.connect(activity) { status ->
                onPayStatus(
                    packageId,
                    itemGoodsId,
                    itemId,
                    preOrderId,
                    amount,
                    forcePay,
                    callback,
                    status
                )
            }
        }
    }

    /**
     * Status handler for in-app purchases. connect_success starts the product flow for
     * itemGoodsId, google_pay_success verifies every purchase GooglePayManager holds, and dismiss
     * offers a retry dialog. Any other status is ignored and does not answer callback.
     */
    private fun onPayStatus(
        packageId: Long,
        itemGoodsId: String,
        itemId: Int,
        preOrderId: Long,
        amount: Number?,
        forcePay: Int?,
        callback: ResultCallback<Boolean>,
        status: String?
    ) {
        when (status) {
            "connect_success" -> {
                // itemGoodsId is passed as both the product id and the goods id, and itemId is
                // passed as text.
                GooglePayManager.fetchProductDetails(
                    itemGoodsId,
                    BillingClient.ProductType.INAPP,
                    preOrderId,
                    itemGoodsId,
                    "$itemId"
                )
            }
            "google_pay_success" -> {
                // Set before server verification, so it becomes true even if verification later
                // fails.
                PublicInfo.buyGood = true
                Firebase.analytics.logEvent("purchase") {
                    param("from", "recharge_activity")
                    param("price", amount.toString())
                }
                // Each held purchase is verified separately and each verification goes through
                // reportPayResult, so callback runs once per held purchase.
                GooglePayManager.purchases.forEach { purchase ->
                    verifyPurchase(
                        packageId,
                        itemGoodsId,
                        itemId,
                        preOrderId.toString(),
                        purchase,
                        "subs"
                    ) { isSuccess ->
                        reportPayResult(
                            forcePay,
                            preOrderId,
                            itemGoodsId,
                            callback,
                            isSuccess
                        )
                    }
                }
            }
            "dismiss" -> {
                // Dismissing the billing sheet opens ConfirmDialog3. Confirming reconnects through
                // connectAndPay; declining does nothing more.
                AppUtils.getTopActivity()?.let { activity ->
                    ConfirmDialog3(activity).bindButtons { confirm ->
                        onDialogConfirm(
                            packageId,
                            amount,
                            itemId,
                            itemGoodsId,
                            forcePay,
                            preOrderId,
                            callback,
                            confirm
                        )
                    }
                }
            }
        }
    }

    /**
     * Subscription counterpart of connectAndPay. It logs the request, connects billing from the
     * top activity, and sends every status to onPayAction with the pre-order and offer
     * identifiers.
     */
    private fun subscribePay(
        packageId: Long,
        productID: String,
        amount: Number?,
        itemGoodsId: String,
        itemId: Int,
        preOrderId: Long,
        promotionalOffersId: String?,
        promotionalOffersConfigId: String?,
        groupId: String?,
        callback: ResultCallback<Boolean>
    ) {
        MiscUtils.logMarker("subscribePay :  productID:${productID}  dollar:${amount}  packageId:${packageId}  itemGoodsId:${itemGoodsId}  promotionalOffersConfigId:${promotionalOffersConfigId}  itemId:${itemId}")
        AppUtils.getTopActivity()?.let { activity ->
            GooglePayManager.connect(activity) { status ->
                onPayAction(
                    packageId,
                    itemGoodsId,
                    itemId,
                    preOrderId,
                    productID,
                    groupId,
                    promotionalOffersConfigId,
                    amount,
                    promotionalOffersId,
                    callback,
                    status
                )
            }
        }
    }

    /**
     * Sends action "120" with the goods id, pre-order id and forcePay only when the purchase
     * succeeded and forcePay is non-null, then passes isSuccess to callback in every case. payH5
     * always passes a null forcePay, so its in-app purchases never send this action.
     */
    private fun reportPayResult(
        forcePay: Int?,
        preOrderId: Long,
        itemGoodsId: String,
        callback: ResultCallback<Boolean>,
        isSuccess: Boolean
    ) {
        if (isSuccess && forcePay != null) {
            AppInitializer.reportAction(
                NewActionModel(
                    null, "app", "120", AppConfig.currentDomain, null, null, itemGoodsId, "1", null,
                    AppConfig.retryCount.toString(), null, AppConfig.hostBackCount.toString(),
                    null, null, null, null, null, null, null, null, null, null, null,
                    preOrderId.toString(), forcePay.toString()
                )
            )
        }
        callback.onResult(isSuccess)
    }

    private fun onSubscribeResult(
        callback: ResultCallback<H5payStatus>,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            val purchase = GooglePayManager.purchases[0]
            val transactionIdParts =
                purchase.accountIdentifiers?.obfuscatedAccountId.toString().split("#")
            var transactionId = 0L
            if (transactionIdParts.size > 3) {
                transactionId = transactionIdParts[3].toLong()
            }
            callback.onResult(H5payStatus(transactionId, isSuccess))
        } else {
            callback.onResult(H5payStatus(0, isSuccess))
        }
    }

    /**
     * Loads recharge options, sets each bean's formatedPrice from Play in-app details, and answers
     * with only the NORMAL and SPECIAL beans. PublicInfo.isTempFlag records whether the server
     * returned any such bean.
     */
    fun getRechargeConfig(callback: ResultCallback<List<RechargeBean.RechargeConfigEntity>>) {
        MemberApi.getRechargeList(object :
            ResultObserver<PageResult<RechargeBean.RechargeConfigEntity>>() {

            @SuppressLint("SetTextI18n", "StringFormatMatches")
            override fun handleResult(result: PageResult<RechargeBean.RechargeConfigEntity>) {
                val configList = result.body?.filter { bean ->
                    bean.settingType == RechargeBean.SettingType.NORMAL ||
                            bean.settingType == RechargeBean.SettingType.SPECIAL
                }
                // With no NORMAL or SPECIAL bean, the flag is set and an empty list is returned
                // without contacting billing.
                if (configList.isNullOrEmpty()) {
                    PublicInfo.isTempFlag = true
                    callback.onResult(arrayListOf())
                    return
                }
                PublicInfo.isTempFlag = false
                // Prices are queried for every bean with a goodsId, including beans the final
                // filter drops.
                val skuDetailsList = result.body
                val skuList = arrayListOf<String>()
                skuDetailsList?.forEach { bean ->
                    if (!bean.goodsId.isNullOrBlank()) {
                        skuList.add(bean.goodsId)
                    }
                }
                // On any status other than connect_success, callback receives the full server
                // list, unfiltered and without Play prices. Without a top activity nothing is
                // answered.
                AppUtils.getTopActivity()?.let { activity ->
                    GooglePayManager.connect(activity) { status ->
                        if (status == "connect_success") {
                            GooglePayManager.queryProductDetailsList(
                                skuList,
                                BillingClient.ProductType.INAPP
                            ) { detailsList ->
                                detailsList.forEach { details ->
                                    skuDetailsList?.forEach { bean ->
                                        if (details.productId == bean.goodsId) {
                                            // A bean takes the formatted one-time price of the
                                            // Play product whose id equals its goodsId.
                                            val offerDetailsList = details.oneTimePurchaseOfferDetails
                                            bean.formatedPrice =
                                                offerDetailsList?.formattedPrice.toString()
                                        }
                                    }
                                }
                                // Applies the same NORMAL/SPECIAL filter as above, now to the
                                // priced list.
                                callback.onResult(skuDetailsList?.filter { bean ->
                                    bean.settingType == RechargeBean.SettingType.NORMAL ||
                                            bean.settingType == RechargeBean.SettingType.SPECIAL
                                })
                            }
                        } else callback.onResult(skuDetailsList)
                    }
                }
            }
        })
    }

    /**
     * Passes the server's VIP bubble template body to callback unchanged, which may be null.
     */
    fun getVipBubble(callback: ResultCallback<VipBubbleBean>) {
        MemberApi.getVipBubbleTemplate(object :
            ResultObserver<SimpleResult<VipBubbleBean>>() {
            override fun handleResult(result: SimpleResult<VipBubbleBean>) {
                callback.onResult(result.body)
            }
        })
    }

    /**
     * Loads the member list with no userId.
     */
    fun getMemberList(callback: ResultCallback<List<MemberListBean>>) {
        fetchMemberList(callback, null)
    }

    /**
     * Sends action "127", loads membership plans for userId, drops COUPON plans and plans without
     * a productId, then attaches Play subscription offers to the remaining beans. callback gets
     * null when the server list is empty. Otherwise it gets the filtered list, with offers
     * attached only after a successful connection.
     */
    fun fetchMemberList(
        callback: ResultCallback<List<MemberListBean>>,
        userId: Int?
    ) {
        AppInitializer.reportAction(
            NewActionModel(null, "app", "127", null, null, null, null, "1")
        )
        MemberApi.getMembershipList(userId, object :
            ResultObserver<PageResult<MemberListBean>>() {

            override fun handleResult(result: PageResult<MemberListBean>) {
                if (result.body.isNullOrEmpty()) return callback.onResult(null)

                val memberListBeanList = result.body?.filter { bean ->
                    bean.subscribeMembershipType != "COUPON" && !bean.productId.isNullOrBlank()
                }

                // After the filter every bean has a productId, so skuList holds one entry per
                // bean, duplicates included.
                val skuList = arrayListOf<String>()
                memberListBeanList?.forEach { bean ->
                    if (!bean.productId.isNullOrBlank())
                        skuList.add(bean.productId)
                }

                AppUtils.getTopActivity()?.let { activity ->
                    GooglePayManager.connect(activity) { status ->
                        if (status == "connect_success") {
                            GooglePayManager.queryProductDetailsList(
                                skuList,
                                BillingClient.ProductType.SUBS
                            ) { subsDetailsList ->
                                subsDetailsList.forEach { details ->
                                    memberListBeanList?.forEach { bean ->
                                        if (details.productId == bean.productId) {
                                            // Logs the raw offer JSON next to the product id for
                                            // diagnosis.
                                            MiscUtils.logMarker(
                                                GsonUtils.toJson2(
                                                    details.subscriptionOfferDetails
                                                ) + "=====" + bean.productId
                                            )
                                            // Only offers on the bean's basePlanId count. With a
                                            // promotionalOffersId, the offer with that id becomes
                                            // actualSubscriptionOfferDetails and the base offer
                                            // (blank offerId) becomes
                                            // noOfferSubscriptionOfferDetails. Without one, the
                                            // base offer becomes actualSubscriptionOfferDetails. A
                                            // later match replaces an earlier one. Example: offers
                                            // [base, "intro"] with promotionalOffersId "intro"
                                            // give actual = "intro" and noOffer = base.
                                            details.subscriptionOfferDetails?.forEach { phaseOfferDetails ->
                                                if (phaseOfferDetails.basePlanId == bean.basePlanId) {
                                                    if (!bean.promotionalOffersId.isNullOrBlank()) {
                                                        if (phaseOfferDetails.offerId == bean.promotionalOffersId) {
                                                            bean.actualSubscriptionOfferDetails =
                                                                phaseOfferDetails
                                                        }
                                                        if (phaseOfferDetails.offerId.isNullOrBlank()) {
                                                            bean.noOfferSubscriptionOfferDetails =
                                                                phaseOfferDetails
                                                        }
                                                    } else {
                                                        if (phaseOfferDetails.offerId
                                                                .isNullOrBlank()
                                                        ) {
                                                            bean.actualSubscriptionOfferDetails =
                                                                phaseOfferDetails
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Called once, after every returned product has been applied.
                                callback.onResult(memberListBeanList)
                            }
                        } else callback.onResult(memberListBeanList)
                    }
                }
            }
        })
    }

    /**
     * Pays on behalf of a web page and answers with an H5payStatus. A positive packageId makes it
     * a subscription. A null or non-positive one makes it an in-app purchase, and null is replaced
     * by the member's own packageId. Example: packageId 12 subscribes with 12; null buys in-app
     * with UserManager.memberInfo.packageId.
     */
    fun payH5(
        goodsId: String,
        buttonId: Int,
        packageId: Long?,
        templateId: Int,
        promotionalOffersConfigId: Long? = 0,
        promotionalOffersId: String? = "",
        callback: ResultCallback<H5payStatus>
    ) {
        MiscUtils.logMarker("H5Pay :  goodsId:$goodsId  buttonId:$buttonId    packageId:$packageId  templateId:$templateId  promotionalOffersConfigId:$promotionalOffersConfigId  promotionalOffersId:$promotionalOffersId")
        val isSubscribe = packageId != null && packageId > 0
        // The arguments are positional. This call's promotionalOffersId fills pay's
        // promotionalOffersConfigId slot, groupId is "", goodsId also fills productId, and
        // promotionalOffersConfigId fills offersConfigId. pay's own promotionalOffersId is null,
        // so reportSubscribeResult never sends action "129" for these purchases.
        pay(
            packageId ?: UserManager.memberInfo.packageId,
            buttonId,
            goodsId,
            null,
            null,
            isSubscribe,
            null,
            promotionalOffersId,
            "",
            goodsId,
            promotionalOffersConfigId,
            templateId
        ) { isSuccess ->
            onGooglePayResult(callback, isSuccess)
        }
    }

    /**
     * Always pays as a subscription for an explicit productId. The arguments are positional:
     * goodsId fills both itemGoodsId and groupId, promotionalOffersId fills
     * promotionalOffersConfigId, and promotionalOffersConfigId fills offersConfigId. The Boolean
     * result becomes an H5payStatus in onSubscribeResult.
     */
    fun payWithProduct(
        goodsId: String,
        productId: String,
        buttonId: Int,
        packageId: Long?,
        templateId: Int,
        promotionalOffersConfigId: Long?,
        promotionalOffersId: String?,
        callback: ResultCallback<H5payStatus>
    ) {
        pay(
            packageId ?: UserManager.memberInfo.packageId,
            buttonId,
            goodsId,
            null,
            null,
            true,
            null,
            promotionalOffersId,
            goodsId,
            productId,
            promotionalOffersConfigId,
            templateId
        ) { isSuccess ->
            onSubscribeResult(
                callback,
                isSuccess = isSuccess
            )
        }
    }

    /**
     * Status handler for subscriptions, mirroring onPayStatus. connect_success starts the SUBS
     * flow for productId with the offer config and group, google_pay_success verifies each held
     * purchase through reportSubscribeResult, and dismiss offers a retry. Other statuses are
     * ignored.
     */
    private fun onPayAction(
        packageId: Long,
        goodsId: String,
        buttonId: Int,
        preOrderId: Long,
        productId: String,
        groupId: String?,
        promotionalOffersConfigId: String?,
        amount: Number?,
        promotionalOffersId: String?,
        callback: ResultCallback<Boolean>,
        status: String?
    ) {
        when (status) {
            "connect_success" -> {
                MiscUtils.logMarker("CONNECT_SUCCESS :  productID:${productId}  preOrderId:${preOrderId}  groupId:${groupId} itemGoodsId:${goodsId}   promotionalOffersConfigId:${promotionalOffersConfigId}  itemId:${buttonId}")
                // Unlike the in-app path, the product id here is productId, and goodsId is passed
                // separately along with the offer config and group ids.
                GooglePayManager.fetchProductDetails(
                    productId,
                    BillingClient.ProductType.SUBS,
                    preOrderId,
                    goodsId,
                    buttonId.toString(),
                    promotionalOffersConfigId,
                    groupId
                )
            }
            "google_pay_success" -> {
                // Set before verification, as in the in-app path.
                PublicInfo.buyGood = true
                Firebase.analytics.logEvent("purchase") {
                    param("from", "recharge_activity")
                    param("payment_type", "Subscribe")
                    param("price", amount.toString())
                }
                // One server verification and one callback per held purchase.
                GooglePayManager.purchases.forEach { purchase ->
                    verifyPurchase(
                        packageId,
                        goodsId,
                        buttonId,
                        preOrderId.toString(),
                        purchase,
                        "subs"
                    ) { isSuccess ->
                        reportSubscribeResult(
                            promotionalOffersId,
                            preOrderId,
                            goodsId,
                            callback,
                            isSuccess
                        )
                    }
                }
            }
            "dismiss" -> {
                // Confirming re-runs subscribePay with the existing pre-order; declining ends the
                // flow.
                AppUtils.getTopActivity()?.let { activity ->
                    ConfirmDialog3(activity).bindButtons { confirm ->
                        onSubscribeConfirm(
                            packageId,
                            productId,
                            amount,
                            goodsId,
                            buttonId,
                            preOrderId,
                            promotionalOffersId,
                            promotionalOffersConfigId,
                            groupId,
                            callback,
                            confirm
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends action "129" with the pre-order and promotionalOffersId only when the purchase
     * succeeded and promotionalOffersId is non-null. It then reloads the member list and answers
     * callback only inside that reload's callback, so listeners see the new membership.
     */
    private fun reportSubscribeResult(
        promotionalOffersId: String?,
        preOrderId: Long,
        goodsId: String,
        callback: ResultCallback<Boolean>,
        isSuccess: Boolean
    ) {
        if (isSuccess && promotionalOffersId != null) {
            AppInitializer.reportAction(
                NewActionModel(
                    null, "app", "129", AppConfig.currentDomain, null, null, goodsId, "1", null,
                    AppConfig.retryCount.toString(), null, AppConfig.hostBackCount.toString(),
                    null, null, null, null, null, null, null, null, null, null, null,
                    preOrderId.toString(), promotionalOffersId
                )
            )
        }
        UserManager.fetchMemberList {
            notifyResult(callback, isSuccess = isSuccess)
        }
    }

    /**
     * Restarts subscribePay with the same identifiers after the retry dialog is confirmed.
     */
    private fun onSubscribeConfirm(
        packageId: Long,
        productId: String,
        amount: Number?,
        goodsId: String,
        buttonId: Int,
        preOrderId: Long,
        promotionalOffersId: String?,
        promotionalOffersConfigId: String?,
        groupId: String?,
        callback: ResultCallback<Boolean>,
        confirm: Boolean
    ) {
        if (confirm) {
            subscribePay(
                packageId,
                productId,
                amount,
                goodsId,
                buttonId,
                preOrderId,
                promotionalOffersId,
                promotionalOffersConfigId,
                groupId,
                callback
            )
        }
    }

    /**
     * In-app counterpart of onSubscribeConfirm: a confirmed dialog reconnects with the original
     * pre-order.
     */
    private fun onDialogConfirm(
        packageId: Long,
        amount: Number?,
        itemId: Int,
        itemGoodsId: String,
        forcePay: Int?,
        preOrderId: Long,
        callback: ResultCallback<Boolean>,
        isConfirmed: Boolean
    ) {
        if (isConfirmed) {
            connectAndPay(packageId, amount, itemId, itemGoodsId, forcePay, preOrderId, callback)
        }
    }

    /**
     * Sends the purchase token, Play order id and package name, together with the server
     * pre-order, to the server for validation. When payType is "inapp", a success starts a balance
     * refresh and answers true at once. Any other payType waits one second in a coroutine, reloads
     * the member list, posts PAY_SUCCESS and then answers true. A refused validation answers
     * false, shows the message at the bottom and reports it.
     */
    private fun verifyPurchase(
        packageId: Long,
        itemGoodsId: String,
        itemId: Int,
        preOrderId: String,
        purchase: Purchase,
        payType: String,
        callback: ResultCallback<Boolean>
    ) {
        val purchaseToken = purchase.purchaseToken
        val orderId = purchase.orderId.toString()
        val packageName = purchase.packageName
        MemberApi.payWithGooglePlay(
            packageId,
            itemGoodsId,
            itemId,
            purchaseToken,
            orderId,
            preOrderId,
            packageName,
            object : ResultObserver<BaseResult>() {
                override fun handleResult(result: BaseResult) {
                    if (result.isSuccess()) {
                        if (payType == "inapp") {
                            // The balance refresh is started but not awaited; true is answered
                            // immediately after.
                            UserManager.fetchBalance {
                                onBalanceLoaded(it)
                            }
                            callback.onResult(true)
                        } else {
                            // Runs in its own IO coroutine scope, so the delay does not block the
                            // observer's thread.
                            CoroutineScope(Dispatchers.IO).launch {
                                refreshAfterDelay(callback)
                            }
                        }
                    } else {
                        callback.onResult(false)
                        ToastUtils.make().setGravity(Gravity.BOTTOM, 0, 0).show(result.msg)
                        logValidateError(result.msg)
                    }
                }

                private suspend fun refreshAfterDelay(callback: ResultCallback<Boolean>) {
                    // The member list is reloaded only after this 1000 ms pause.
                    delay(1000)
                    UserManager.fetchMemberList {
                        EventCenter.getInstance()
                            .post(EventCenter.PAY_SUCCESS)
                        // PAY_SUCCESS is posted before callback receives true.
                        callback.onResult(true)
                    }
                }

                private fun onBalanceLoaded(balance: UserBalanceEntity) {

                }

                // Network failure and error both report the message and answer false.
                override fun onFailure(code: String, e: Throwable) {
                    super.onFailure(code, e)
                    logValidateError(e.message.toString())
                    callback.onResult(false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    logValidateError(e.message.toString())
                    callback.onResult(false)
                }
            })
    }

    /**
     * Every validation problem goes out with the fixed tag "subsPay-error" and the message
     * prefixed with "validateGooglePay-". For example, "timeout" becomes
     * "validateGooglePay-timeout", and a null message becomes "validateGooglePay-null".
     */
    private fun logValidateError(error: String?) {
        AppApi.reportError(4, "subsPay-error", "validateGooglePay-$error")
    }

    /**
     * Plain forwarder, used by reportSubscribeResult once the member list has reloaded.
     */
    private fun notifyResult(
        callback: ResultCallback<Boolean>,
        isSuccess: Boolean
    ) {
        callback.onResult(isSuccess)
    }

    private fun onGooglePayResult(
        callback: ResultCallback<H5payStatus>,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            val purchase = GooglePayManager.purchases[0]
            val transactionIdParts =
                purchase.accountIdentifiers?.obfuscatedAccountId.toString().split("#")
            var transactionId = 0L
            if (transactionIdParts.size > 3) {
                transactionId = transactionIdParts[3].toLong()
            }
            callback.onResult(H5payStatus(transactionId, isSuccess))
        } else {
            callback.onResult(H5payStatus(0, isSuccess))
        }
    }

    /**
     * Fetches the retention offer only while PublicInfo.retainConfig is still null, and passes the
     * button VO from the response to handleRetainItem.
     */
    fun preloadProducts() {
        if (PublicInfo.retainConfig == null) {
            MemberApi.getRetainGoods(object :
                ResultObserver<SimpleResult<RetainGoodsBean>>() {
                @SuppressLint("SetTextI18n", "StringFormatMatches")
                override fun handleResult(result: SimpleResult<RetainGoodsBean>) {
                    result.body?.payAmountSettingButtonExpandVO?.let {
                        handleRetainItem(it)
                    }
                }
            })
        }
    }

    /**
     * Looks up Play details for the retention button. MEMBER and PURE_MEMBER buttons are
     * subscriptions queried by productId; every other type is in-app and queried by goodsId. A
     * blank goodsId stops the method even for subscription buttons, and so does a subscription
     * button without a productId.
     */
    fun handleRetainItem(retainItem: PayAmountSettingButtonExpandVO) {
        val goodsID = retainItem.goodsId
        val productID = retainItem.productId
        if (goodsID.isBlank()) return
        val skuList = arrayListOf<String>()
        val productType: String
        when (retainItem.buttonType) {
            RetainButtonType.MEMBER, RetainButtonType.PURE_MEMBER -> {
                productType = BillingClient.ProductType.SUBS
                if (!productID.isNullOrBlank()) {
                    skuList.add(productID)
                }
            }
            else -> {
                productType = BillingClient.ProductType.INAPP
                if (!goodsID.isNullOrBlank()) {
                    skuList.add(goodsID)
                }
            }
        }
        if (skuList.isEmpty()) return
        // Details are applied only after connect_success; any other status leaves retainConfig
        // unchanged.
        AppUtils.getTopActivity()?.let { activity ->
            GooglePayManager.connect(activity) { status ->
                if (status == "connect_success") {
                    GooglePayManager.queryProductDetailsList(
                        skuList,
                        productType
                    ) { skuDetailsList ->
                        applyProductDetails(productType, retainItem, skuDetailsList)
                    }
                }
            }
        }
    }

    /**
     * Writes Play prices onto retainItem, then publishes it as PublicInfo.retainConfig and posts
     * RetainConfigEvent(true). For in-app items it sets formatedPrice from the one-time offer. For
     * subscriptions it fills the offer fields from the promotional offer on the item's basePlanId,
     * or stores only the base offer's first-phase price when there is no promotionalOffersId.
     */
    private fun applyProductDetails(
        productType: String,
        retainItem: PayAmountSettingButtonExpandVO,
        skuDetailsList: List<ProductDetails>
    ) {
        skuDetailsList.forEach { details ->
            if (productType == BillingClient.ProductType.INAPP) {
                // Only the product whose id equals goodsId is priced and published.
                if (details.productId == retainItem.goodsId) {
                    retainItem.formatedPrice = (details.oneTimePurchaseOfferDetails?.formattedPrice).toString()
                    PublicInfo.retainConfig = retainItem
                    EventBus.getDefault().post(RetainConfigEvent(true))
                }
            } else {
                if (details.productId == retainItem.productId) {
                    details.subscriptionOfferDetails?.forEach { phaseOfferDetails ->
                        if (phaseOfferDetails.basePlanId == retainItem.basePlanId) {
                            if (!retainItem.promotionalOffersId.isNullOrBlank()) {
                                if (phaseOfferDetails.offerId == retainItem.promotionalOffersId) {
                                    // The offer price comes from the first phase whose
                                    // recurrenceMode is not 1, and the regular price from the
                                    // first phase whose recurrenceMode is 1. first throws if no
                                    // phase matches.
                                    val pricingPhases = phaseOfferDetails.pricingPhases.pricingPhaseList
                                    val subOfferFormatedPrice = pricingPhases.first { pricingPhase ->
                                        pricingPhase.recurrenceMode != 1
                                    }
                                    val subPricingPhases = phaseOfferDetails.pricingPhases.pricingPhaseList
                                    val subFormatedPrice = subPricingPhases.first { subPricingPhase ->
                                        subPricingPhase.recurrenceMode == 1
                                    }
                                    retainItem.isOffer = true
                                    retainItem.subFormatedPrice = subFormatedPrice.formattedPrice
                                    retainItem.subOfferFormatedPrice = subOfferFormatedPrice.formattedPrice
                                    // The discount is computed from micros. Example: an offer of
                                    // 4,990,000 against a regular 9,990,000 gives a ratio of about
                                    // 0.4995, so the percent is 100 − 49.95 = 50.05 before
                                    // NumberUtil.roundPercent.
                                    val percent =
                                        100 - (subOfferFormatedPrice.priceAmountMicros / subFormatedPrice.priceAmountMicros
                                            .toFloat()) * 100f
                                    retainItem.subOfferPercent = NumberUtil.roundPercent(percent).toString()
                                    // An offer phase costing zero micros marks the item as free.
                                    retainItem.isFreePay = subOfferFormatedPrice.priceAmountMicros == 0L
                                    val period = subOfferFormatedPrice.billingPeriod
                                    val cycle = period?.lowercase(Locale.ROOT) ?: ""
                                    var dateNum = ""
                                    // Periods such as "p1w3d" are converted to a day count
                                    if (cycle.contains("w") && cycle.contains("d")) {
                                        // Splitting on "w" turns "p1w3d" into ["p1", "3d"]. Each
                                        // part goes through normalizeDuration and toInt and the
                                        // result is weeks × 7 + days, so parts that give 1 and 3
                                        // yield 10.
                                        val cycleSplit =
                                            cycle.split("w")
                                        dateNum =
                                            (MiscUtils.toInt(StringFormatter.normalizeDuration(cycleSplit[0])) * 7 + MiscUtils.toInt(
                                                StringFormatter.normalizeDuration(cycleSplit[1])
                                            )).toString()

                                    } else {
                                        // A period without both "w" and "d" is passed through
                                        // normalizeDuration as one string.
                                        dateNum = StringFormatter.normalizeDuration(cycle)
                                    }
                                    retainItem.firstDateNumber = dateNum
                                    // The label is chosen by the first character of the first
                                    // phase's lowercased billing period. A null at any step
                                    // becomes the text "null" and falls to the else branch.
                                    val firstLowerCaseCycle =
                                        phaseOfferDetails.pricingPhases?.pricingPhaseList?.getOrNull(0)
                                            ?.billingPeriod?.lowercase(Locale.ROOT)
                                            ?.firstOrNull()
                                    // "w", "m" and "y" select the weekly, monthly and yearly
                                    // strings; any other character selects fund_vip_desc_title2.
                                    retainItem.offerDataName = when (firstLowerCaseCycle.toString()) {
                                        "w" -> {
                                            AppUtils.getStringById(R.string.weekly)
                                        }
                                        "m" -> {
                                            AppUtils.getStringById(R.string.subscribes_month_title)
                                        }
                                        "y" -> {
                                            AppUtils.getStringById(R.string.subscribes_year_title)
                                        }
                                        else -> {
                                            AppUtils.getStringById(R.string.fund_vip_desc_title2)
                                        }
                                    }
                                }
                            } else {
                                // Without a promotionalOffersId only the base offer (blank
                                // offerId) is used, and only its first-phase price is stored, with
                                // isOffer false.
                                if (phaseOfferDetails.offerId.isNullOrBlank()) {
                                    val offerDetailsList =
                                        phaseOfferDetails.pricingPhases.pricingPhaseList[0]
                                    retainItem.isOffer = false
                                    retainItem.subFormatedPrice = offerDetailsList.formattedPrice
                                }
                            }
                        }
                    }
                    // Published once per matching product after all offers are scanned, whether or
                    // not any offer matched the base plan.
                    PublicInfo.retainConfig = retainItem
                    EventBus.getDefault().post(RetainConfigEvent(true))
                }
            }
        }
    }

    /**
     * Returns the cache itself, not a copy, so writes through this property change
     * productDetailsMap.
     */
    val productDetailsList: MutableMap<String, ProductDetails>
        get() = productDetailsMap

    /**
     * Forwards the status bean to AppApi unchanged.
     */
    fun reportStatus(reportBean: GoogleReportStatus) {
        AppApi.reportGoogleOrderStatus(reportBean)
    }

    /**
     * Delegates entirely to GooglePayManager.reset.
     */
    fun reconnectBilling() {
        GooglePayManager.reset()
    }

}
