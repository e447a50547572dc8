/*
 * Wraps the Play Billing client in a singleton that connects, queries product details, launches
 * purchases and handles their results. connect() queues a callback in pendingCallbacks and starts
 * at most one connection, and BillingConnectionListener then sends every queued callback a status
 * string. fetchProductDetails queries one product, startPurchaseFromDetails picks an offer token,
 * and launchBillingFlow opens the purchase screen on the activity that connect stored, so connect
 * must run first. The library reports outcomes through purchasesUpdatedListener to
 * handlePurchases, which reports them to GoogleOrderManager, notifies the queued callbacks and
 * calls GoogleOrderManager.reconnectBilling.
 */
package com.obvavex.base.module

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import app.json.GsonUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.R
import com.obvavex.base.model.AccountIdentifiers
import com.obvavex.base.model.GoogleReportStatus
import com.obvavex.base.model.PendingPurchaseUpdate
import com.obvavex.base.model.PurchaseReport
import com.obvavex.base.util.AppConfig
import com.obvavex.base.util.MiscUtils

/**
 * The object keeps an Activity in a static field, so the static-context lint warning is
 * suppressed; each connect call replaces the stored activity.
 */
@SuppressLint("StaticFieldLeak")
object GooglePayManager {

    /**
     * Set only by connect; startPurchaseFromDetails reads it in an async callback, so starting a
     * purchase before any connect throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    var orderPrefix: String = ""
    /**
     * Keeps a second startConnection from being issued while one is in flight; only reset clears
     * it.
     */
    private var connecting = false
    /**
     * Every callback given to connect stays here until reset, so each later status goes to all of
     * them, and a callback registered twice is told twice.
     */
    private val pendingCallbacks = mutableListOf<ResultCallback<String>>()
    var purchases = mutableListOf<Purchase>()

    /**
     * Registered on the client at construction, so every purchase result from any launched flow
     * arrives at handlePurchases.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchaseList ->
        handlePurchases(billingResult, purchaseList)
    }

    /**
     * Every update is reported to GoogleOrderManager first, whatever its code, and is then split
     * into a success path and a per-code error path.
     */
    private fun handlePurchases(billingResult: BillingResult, purchaseList: MutableList<Purchase>?) {
        MiscUtils.logMarker(billingResult.toString() + "purchase:" + purchaseList)
        val list = ArrayList<PurchaseReport>()
        // Copies each Purchase field by field into a PurchaseReport; a null purchaseList yields an
        // empty report list.
        purchaseList?.forEach { purchase ->
            list += PurchaseReport(
                AccountIdentifiers(purchase.accountIdentifiers?.getObfuscatedAccountId(),purchase.accountIdentifiers?.getObfuscatedProfileId()),
                purchase.developerPayload,
                purchase.orderId,
                purchase.originalJson,
                purchase.packageName,
                PendingPurchaseUpdate(purchase.products,purchase.purchaseToken),
                purchase.products,
                purchase.purchaseState,
                purchase.purchaseTime,
                purchase.quantity,
                purchase.signature,
                purchase.isAcknowledged,
                purchase.isAutoRenewing
            )
        }
        // Runs before the success check, so cancellations and failures are reported too, with an
        // empty list when the library sent none.
        GoogleOrderManager.reportStatus(
            GoogleReportStatus(billingResult.responseCode,list)
        )
        // Success needs OK and at least one purchase; OK with a null or empty list falls to the
        // else branch, which shows the success toast but notifies no callback.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null && purchaseList.isNotEmpty()) {
            purchases = purchaseList
            UserPrefs.setButtonClickCount(1, "recharge_times")
            // Only the first purchase's state and order id are reported, even when several
            // purchases arrive.
            AppApi.reportError(4,"google-pay-status",purchaseList[0].purchaseState.toString(), sub1 = purchaseList[0].orderId)
            for (c in pendingCallbacks) c.onResult("google_pay_success")
        }else{
            // The string is the label sent to reportError, not the toast text; OK, USER_CANCELED
            // and unlisted codes yield "" and so are not reported.
            val toastMsg = when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    ToastUtils.showShort(AppUtils.getStringById(R.string.google_pay_code_retry))
                    "SERVICE_DISCONNECTED"
                }
                BillingClient.BillingResponseCode.OK -> {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(AppUtils.getStringById(R.string.google_pay_code_success))
                    ""
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    ToastUtils.showShort(AppUtils.getStringById(R.string.google_pay_code_cancle))
                    // Of all failure codes only cancellation notifies the queued callbacks, with
                    // "dismiss"; the other failures leave callers without a result.
                    for (c in pendingCallbacks) c.onResult("dismiss")
                    ""
                }
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                    ToastUtils.showShort(AppUtils.getStringById(R.string.google_pay_code_retry))
                    "SERVICE_UNAVAILABLE"
                }
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    ToastUtils.showShort(AppUtils.getStringById(R.string.google_pay_code_failed))
                    "BILLING_UNAVAILABLE"
                }
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                    ToastUtils.showShort(AppUtils.getStringById(R.string.google_pay_code_exception))
                    "ITEM_UNAVAILABLE"
                }
                // DEVELOPER_ERROR, ERROR and ITEM_ALREADY_OWNED are reported but show no toast.
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                    "DEVELOPER_ERROR"
                }
                BillingClient.BillingResponseCode.ERROR -> {
                    "ERROR"
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    "ITEM_ALREADY_OWNED"
                }
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                    ToastUtils.showShort(AppUtils.getStringById(R.string.google_pay_code_not_pay))
                    "ITEM_NOT_OWNED"
                }
                else -> ""
            }
            // For example BILLING_UNAVAILABLE leads to reportError(4, "BILLING_UNAVAILABLE",
            // debugMessage).
            if (toastMsg.isNotEmpty()){
                AppApi.reportError(4,toastMsg,billingResult.debugMessage)
            }
        }

        // Called after every update, whether it succeeded or failed.
        GoogleOrderManager.reconnectBilling()


    }

    /**
     * Built from the application context the first time the object is used; the library requires
     * enablePendingPurchases before build.
     */
    private var billingClient : BillingClient? = BillingClient.newBuilder(AppUtils.getApp())
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()



    /**
     * A fresh instance is passed to each startConnection; both failure paths send "google_unable"
     * and then reset, so the next connect starts a new connection.
     */
    class BillingConnectionListener : BillingClientStateListener {

        override fun onBillingServiceDisconnected() {
            MiscUtils.logError("GooglePay", "onBillingServiceDisconnected")
            for (callback in pendingCallbacks) {
                callback.onResult("google_unable")
            }
            reset()
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            MiscUtils.logMarker(GsonUtils.toJson2(billingResult))
            // On success connecting stays true and the callbacks are kept; later connect calls
            // take the isReady shortcut instead.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (callback in pendingCallbacks) {
                    callback.onResult("connect_success")
                }
            } else {
                AppApi.reportError(4,"GOOGLE_UNABLE"+billingResult.responseCode,billingResult.debugMessage)
                // The toast shows only the numeric response code.
                ToastUtils.showShort(billingResult.responseCode.toString())
                for (callback in pendingCallbacks) {
                    callback.onResult("google_unable")
                }
                reset()
            }
        }
    }

    /**
     * billingResult is not inspected, so callers get an empty list both on error and when no
     * product matched.
     */
    private fun deliverProductDetails(
        callBack: ResultCallback<List<ProductDetails>>,
        list: MutableList<ProductDetails>,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (productDetailsList.isNotEmpty()) {
            list.addAll(productDetailsList)
            callBack.onResult(list)
        } else {
            callBack.onResult(list)
        }
    }

    /**
     * Fills the list that fetchProductDetails already returned, and only the first product found
     * is purchased.
     */
    private fun startPurchaseFromDetails(
        list: MutableList<ProductDetails>,
        productType: String,
        preOrderId: Long,
        itemGoodsId: String,
        itemId: String,
        basePlanId: String?,
        offerId: String?,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        list.addAll(productDetailsList)
        MiscUtils.logMarker("queryProductDetailsAsync :  productDetailsList :" + GsonUtils.toJson2(productDetailsList))
        if (productDetailsList.isNotEmpty()) {
            // In-app products are launched with a null offer token, so launchBillingFlow omits
            // setOfferToken.
            if (productType == BillingClient.ProductType.INAPP) {
                launchBillingFlow(
                        activity,
                        productDetailsList[0],
                        preOrderId,
                        null,
                        itemGoodsId,
                        itemId
                )
            } else {
                /**
                 * 优先取 basePlanId 下匹配 offerId 的 offerToken，
                 * 取不到时回退到该 basePlanId 下不带 offerId 的 offerToken
                 */
                var subBasePlanOfferToken :String? = productDetailsList[0].subscriptionOfferDetails?.filter { it.basePlanId == basePlanId }?.filter { it.offerId.isNullOrBlank() }?.getOrNull(0)?.offerToken
                // Example: basePlanId "monthly", offerId "promo" picks the token of the
                // monthly/promo offer and, if none exists, the monthly token with a blank offerId.
                // If no offer has that basePlanId, offerToken stays null and the flow is launched
                // without one.
                var basePlanOfferToken : String ? = productDetailsList[0].subscriptionOfferDetails?.filter { it.basePlanId == basePlanId }?.filter { if (offerId.isNullOrBlank()) it.offerId.isNullOrBlank() else it.offerId == offerId }?.getOrNull(0)?.offerToken
                var offerToken = if (basePlanOfferToken.isNullOrBlank()) subBasePlanOfferToken else basePlanOfferToken
                launchBillingFlow(
                        activity,
                        productDetailsList[0],
                        preOrderId,
                        offerToken,
                        itemGoodsId,
                        itemId
                )
            }
        } else{
            // When no product is returned the callers get "dismiss", the same status as a user
            // cancellation.
            for (c in pendingCallbacks) c.onResult("dismiss")
        }
    }

    /**
     * Same contract as deliverProductDetails, but it logs the billing result first.
     */
    private fun deliverQueriedDetails(
        callBack: ResultCallback<List<ProductDetails>>,
        list: MutableList<ProductDetails>,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        MiscUtils.logMarker(GsonUtils.toJson2(billingResult))
        if (productDetailsList.isNotEmpty()) {
            list.addAll(productDetailsList)
            callBack.onResult(list)
        } else {
            callBack.onResult(list)
        }
    }


    /**
     * Clears both the queue and the connection guard; called after connection failures and
     * disconnects, and available to callers.
     */
    fun reset() {
        connecting = false
        pendingCallbacks.clear()
    }

    /**
     * Queues the callback before checking readiness, so a ready client answers it immediately and
     * an in-flight connection answers it later.
     */
    fun connect(activity: android.app.Activity, callBackFrom: ResultCallback<String>) {
        this.activity = activity
        // Drops purchases kept from an earlier successful update.
        purchases.clear()
        val callBack = callBackFrom
        pendingCallbacks.add(callBack)
        val bc = billingClient
        if (bc != null && bc.isReady) {
            MiscUtils.logMarker(bc.connectionState.toString())
            // Notifies every queued callback, including ones already told "connect_success", and
            // removes none of them.
            for (c in pendingCallbacks) c.onResult("connect_success")
            return
        }
        // While a connection is pending the callback only waits in the queue for
        // BillingConnectionListener.
        if (connecting) return
        connecting = true
        billingClient?.startConnection(BillingConnectionListener())
    }

    /** 批量查询商品详情 */
    fun queryProductDetails(
        list: List<QueryProductDetailsParams.Product>,
        callBack: ResultCallback<List<ProductDetails>>
    )
    {
        // Filled asynchronously, then handed to callBack with whatever the query returned.
        val detailsList = ArrayList<ProductDetails>()
        //创建ProductList实体 传入 手机注册的产品数据
        val queryProductDetailsParams: QueryProductDetailsParams = QueryProductDetailsParams
            .newBuilder()
            .setProductList(list)
            .build()

        //产生 商品详情数据 以及 接口 异步回调接收
        billingClient?.queryProductDetailsAsync(queryProductDetailsParams
        ) { billingResult, productDetailsList ->
            deliverProductDetails(callBack,detailsList,billingResult,productDetailsList)
        }
    }

    /**
     * Returns at once with a list that is still empty; it is filled later when the query completes
     * and the purchase flow starts.
     */
    fun fetchProductDetails(
        productId: String,
        productType: String,
        preOrderId: Long,
        itemGoodsId: String,
        itemId: String,
        offerId: String? = "",
        basePlanId: String? = ""
    ): List<ProductDetails> {
        val list = ArrayList<ProductDetails>()
        val queryObj = QueryProductDetailsParams
            .newBuilder()
            .setProductList(listOf(
                QueryProductDetailsParams.Product
                    .newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            ))
            .build()
        // If billingClient were null, no query runs and the returned list stays empty.
        billingClient?.queryProductDetailsAsync(queryObj) { result, details ->
            startPurchaseFromDetails(list, productType, preOrderId,
                itemGoodsId, itemId, basePlanId,
                offerId, result, details) }
        return list
    }

    /** 批量查询商品详情 */
    fun queryProductDetailsList(productList:List<String>,productType: String, callBack: ResultCallback<List<ProductDetails>>) {
        val list = ArrayList<ProductDetails>()
        val productDetailsList = ArrayList<QueryProductDetailsParams.Product>()
        // Each id becomes one Product with the same productType; duplicate ids are passed through
        // as they are.
        for (id in productList) {
            val productDetails = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(productType)
                .build()
            productDetailsList.add(productDetails)
        }
        //创建ProductList实体 传入 手机注册的产品数据
        val params: QueryProductDetailsParams = QueryProductDetailsParams
            .newBuilder()
            .setProductList(productDetailsList)
            .build()
        //产生 商品详情数据 以及 接口 异步回调接收
        billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->  deliverQueriedDetails(callBack,list,billingResult,productDetailsList) }
    }

    /**
     * 真正拉起支付的方法
     */
    fun launchBillingFlow(
        activity: android.app.Activity,
        productDetails: ProductDetails,
        preOrderId: Long,
        offerToken: String?,
        itemGoodsId: String,
        itemId: String
    ) {
        MiscUtils.logMarker("startPay :  productDetails :" + (productDetails!=null) + "   preOrderId:" + preOrderId + "   selectedOfferToken:" + offerToken + "  itemGoodsId:" + itemGoodsId + "  itemId:" + itemId )
        // When offline it returns silently, launching nothing and notifying no callback.
        if (NetworkUtils.isConnected()) {
            MiscUtils.logMarker("startPay :  productDetails :" + (productDetails!=null) + "   preOrderId:" + preOrderId + "   selectedOfferToken:" + offerToken + "  itemGoodsId:" + itemGoodsId + "  itemId:" + itemId )
            try {
                emptyList<BillingFlowParams.ProductDetailsParams>()
                val orderId = orderPrefix + "#"+ itemGoodsId +"#" + itemId + "#" + preOrderId

                // 创建一个产品详情参数数据
                val productDetailsParamsList = if (offerToken != null) {
                    listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder() //创建一个用于商品的参数数据
                            .setProductDetails(productDetails) //传入 一个 商品实体属性
                            .setOfferToken(offerToken)
                            .build()
                    )
                } else {
                    listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder() //创建一个用于商品的参数数据
                            .setProductDetails(productDetails) //传入 一个 商品实体属性
                            .build()
                    )
                }

                // The profile id joins productUserId2, subAccountId, appId and preOrderId with
                // underscores and ends in "_1", for example "7_3_app_42_1".
                val billingFlowParams: BillingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(orderId)
                    .setObfuscatedProfileId(UserManager.productUserId2.toString()+"_" + UserManager.userInfo.subAccountId+"_"+AppConfig.appId+"_" + preOrderId + "_1")
                    .build()


                //启动计费流程，并获取本次启动计费流程返回状态
                val billingResult: BillingResult? = billingClient?.launchBillingFlow(activity, billingFlowParams)
                // The launch result is only logged; the purchase outcome arrives separately
                // through purchasesUpdatedListener.
                MiscUtils.logMarker("billingResult :" + (billingResult?.responseCode))
                billingResult?.responseCode
            }catch (e:Exception){
                // Exceptions while building or launching the flow are logged and swallowed, so
                // callers get no status from them.
                MiscUtils.logMarker("billingResult error " + e.message)
            }
        }
    }

}
