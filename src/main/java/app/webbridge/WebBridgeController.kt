/*
 * Sets up a WebView as a two-way bridge between a loaded web page and native code: the constructor
 * configures settings, installs a WebViewClient, registers a script object named "android" and
 * only then loads the URL. Page scripts call the bridge methods with JSON strings, which Gson
 * parses into entity objects, and replies go back by evaluating window.<callbackName>(<json>) in
 * the page. Bridge calls arrive off the main thread, so every reply and every WebView access is
 * posted through MiscUtils.runOnMainThread. Navigation to certain schemes is handed to other apps
 * or to DeepLinkRouter, and load and SSL errors are reported through AppApi.
 */
package app.webbridge

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.AppApi
import app.common.AppUtils
import app.common.ResultCallback
import app.json.GsonUtils
import com.obvavex.base.R
import com.obvavex.base.base.BaseActivity
import com.obvavex.base.base.BaseApi
import com.obvavex.base.module.GoogleOrderManager
import com.obvavex.base.module.UserManager
import com.obvavex.base.util.DeepLinkRouter
import com.obvavex.base.util.MiscUtils
import com.obvavex.base.view.activity.webact.WebBridgeEntity
import com.obvavex.base.view.activity.webact.WebLocalPriceEntity
import com.obvavex.base.view.activity.webact.WebPurchaseEntity

/**
 * callbackFinish is invoked only when page script calls closeWebView; the controller itself never
 * closes anything.
 */
@SuppressLint("JavascriptInterface")
class WebBridgeController(
    private val activity: BaseActivity,
    private val url: String,
    private val webView: WebView,
    private val callbackFinish: ResultCallback<Void>,
) {
    /**
     * Loading starts inside init, so a listener set later through setOnPageFinishedCallback can
     * miss a page that already finished; this flag lets the caller check for that case.
     */
    var pageFinished = false
    /**
     * Null until setOnPageFinishedCallback is called; once set, it fires on every onPageFinished,
     * including later navigations inside the page.
     */
    private var pageCallback: ResultCallback<Void>? = null

    init {
        webView.setBackgroundColor(AppUtils.getColor(R.color.transparent))
        val setting: WebSettings = webView.settings
        setting.allowFileAccess = true
        setting.loadsImagesAutomatically = true
        setting.javaScriptEnabled = true
        setting.domStorageEnabled = true
        setting.databaseEnabled = true
        setting.useWideViewPort = true
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        setting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        setting.javaScriptCanOpenWindowsAutomatically = true
        setting.setSupportZoom(true)
        setting.builtInZoomControls = true
        // Pages are fetched from the network on each load rather than served from the cache.
        setting.cacheMode = WebSettings.LOAD_NO_CACHE
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // The listener runs before the flag is set, so during the first load it still sees
                // pageFinished as false.
                pageCallback?.onResult(null)
                pageFinished = true
            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)

            }

            override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
                MiscUtils.logMarker("onReceivedError:"+webResourceError?.errorCode.toString()+" "+webResourceError?.description)
                // Both this handler and the SSL handler pass 13 as the first argument and differ
                // only in the message text.
                AppApi.reportError(13,
                    message = "onReceivedError",
                    crashLog = webResourceError?.errorCode.toString()+" "+webResourceError?.description);
            }

            override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
            }

            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                // Cancelling aborts the load that has the bad certificate; a null handler is
                // skipped by the safe call.
                sslErrorHandler?.cancel()
                AppApi.reportError(13,
                    message = "onReceivedSslError",
                    crashLog = sslError.toString());
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
                try {
                    // A null request turns into the string "null" here, which matches neither
                    // check below.
                    val funUrl = webResourceRequest?.url.toString()
                    // fb:// links are handed to an external app and the page steps back
                    if (funUrl.startsWith("fb://", true)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(funUrl))
                        activity.startActivity(intent)
                        this@WebBridgeController.webView.goBack()
                        return true
                    }
                    if (webResourceRequest?.url?.scheme == "dailyduanjupro") {
                        DeepLinkRouter.jumpDeepLink(webResourceRequest.url)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest)
                }catch (ex:Exception){
                    return super.shouldOverrideUrlLoading(webView, webResourceRequest)
                }
            }
        }
        // Registered before loadUrl so the first page already sees the bridge; scripts reach it as
        // window.android.<method>.
        webView.addJavascriptInterface(createJsBridge(), "android")
        webView.loadUrl(url)
    }

    private fun createJsBridge(): Any = object {
        @JavascriptInterface
        fun closeWebView(info: String?) {
            // The info argument is ignored; the close request is forwarded on the main thread.
            MiscUtils.runOnMainThread {
                callbackFinish.onResult(null)
            }
        }

        @JavascriptInterface
        fun getDeviceInfo(info: String?) {
            MiscUtils.logMarker(info)
            val request = if (!info.isNullOrBlank()) {
                GsonUtils.getGson().fromJson(info, WebBridgeEntity::class.java)
            } else {
                null
            }
            MiscUtils.runOnMainThread {
                // A blank info gives a null request; the common parameters from BaseApi are
                // serialized to JSON and passed as the callback argument.
                webView.evaluateJavascript("window.${request?.callbackName}(${GsonUtils.toJson2(BaseApi().buildCommonParams())});", null)
            }
        }

        @JavascriptInterface
        fun getLocalPrices(info: String?) {
            MiscUtils.logMarker(info)
            val request = if (!info.isNullOrBlank()) {
                GsonUtils.getGson().fromJson(info, WebLocalPriceEntity::class.java)
            } else {
                null
            }
            MiscUtils.runOnMainThread {
                // When products is missing or empty, nothing is queried and the page gets no
                // reply.
                if (!request?.products.isNullOrEmpty()) {
                    GoogleOrderManager.queryPrices(request!!.products) {
                        // The price result is posted to the main thread again before it touches
                        // the WebView.
                        MiscUtils.runOnMainThread {
                            webView.evaluateJavascript("window.${request.callbackName}(${GsonUtils.toJson2(it)});", null)
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun getSubsLocalPrices(info: String?) {
            // Subscription prices go through the same entity and query path as one-time prices.
            getLocalPrices(info)
        }

        @JavascriptInterface
        fun getUserInfo(info: String?) {
            MiscUtils.logMarker(info)
            val request = if (!info.isNullOrBlank()) {
                GsonUtils.getGson().fromJson(info, WebBridgeEntity::class.java)
            } else {
                null
            }
            MiscUtils.runOnMainThread {
                // The user info is serialized at the moment of the call, so the page gets a
                // snapshot.
                webView.evaluateJavascript("window.${request?.callbackName}(${GsonUtils.toJson2(UserManager.userInfo)});", null)
            }
        }

        @JavascriptInterface
        fun openInBroswer(info: String?) {
            try {
                // Any failure, such as a null info or no app for the URI, is swallowed, and the
                // page gets no signal.
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(info)
                intent.data = content_url
                activity.startActivity(intent)
            } catch (ex: Exception) {
            }
        }

        @JavascriptInterface
        fun openScheme(info: String) {
            MiscUtils.logMarker(info)
            // When saveFlag returns false for this key and 600L, the call is dropped silently.
            if (!MiscUtils.saveFlag("web_openScheme", 600L)) {
                return
            }
            val uri = Uri.parse(info)
            // A URI without a host, such as one parsed from "abc:def", is ignored.
            if (uri?.host == null) {
                return
            }
            DeepLinkRouter.jumpDeepLink(uri)
        }

        @JavascriptInterface
        fun purchase(info: String?) {
            // purchase and subsPurchase pass the same key, so a call to one can make saveFlag turn
            // down the other.
            if (!MiscUtils.saveFlag("web_purchase", 1000L)) {
                return
            }
            MiscUtils.logMarker("purchase")
            MiscUtils.logMarker(info.toString())
            val result: WebPurchaseEntity? = if (info.isNullOrBlank()) {
                null
            } else {
                GsonUtils.getGson().fromJson(info, WebPurchaseEntity::class.java)
            }
            MiscUtils.runOnMainThread {
                // Missing fields default to "" for goodsId, 0 for buttonId and -1 for templateId,
                // while packageId is passed through even if null.
                GoogleOrderManager.payH5(result?.goodsId ?: "", result?.buttonId
                    ?: 0, result?.packageId, result?.templateId ?: -1) {
                    webView.evaluateJavascript("window.${result?.callbackName}(${
                        GsonUtils.toJson2(
                            it
                        )
                    });", null)
                }
            }
        }

        @JavascriptInterface
        fun reportEvent(info: String?) {
            MiscUtils.logMarker(info)
            val params = if (!info.isNullOrBlank()) {
                // A JSON object is parsed into a Map, and the safe cast turns any other result
                // into null, in which case nothing is reported.
                GsonUtils.getGson().fromJson(info, Map::class.java) as? Map<String, Any>
            } else {
                null
            }
            MiscUtils.runOnMainThread {
                if (null != params) {
                    AppApi.reportProductActionMap(params)
                }
            }
        }

        @JavascriptInterface
        fun subsPurchase(info: String) {
            if (!MiscUtils.saveFlag("web_purchase", 1000L)) {
                return
            }
            MiscUtils.logMarker("subsPurchase")
            MiscUtils.logMarker(info.toString())
            // info is non-null here, so only a blank string skips parsing.
            val result: WebPurchaseEntity? = if (info.isBlank()) {
                null
            } else {
                GsonUtils.getGson().fromJson(info, WebPurchaseEntity::class.java)
            }
            MiscUtils.runOnMainThread {
                // An exception thrown while starting payWithProduct is only logged, and the page
                // receives no callback.
                try {
                    GoogleOrderManager.payWithProduct(result?.basePlanId
                        ?: "", result?.goodsId
                        ?: "", result?.buttonId
                        ?: 0, result?.packageId, result?.templateId
                        ?: -1, result?.promotionalOffersConfigId, result?.promotionalOffersId) {
                        MiscUtils.logMarker("purchase result :" + GsonUtils.toJson2(it))
                        webView.evaluateJavascript("window.${result?.callbackName}(${GsonUtils.toJson2(it)});", null)
                    }
                }
                catch (ex:Exception){
                    MiscUtils.logMarker("purchase error :" + ex.message.toString())
                }
            }
        }
    }

    fun destroyWebView() {
        // Loading an empty document first replaces the page content before the view is taken
        // apart.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        (webView.parent as ViewGroup?)?.removeView(webView)
        webView.stopLoading();
        webView.settings.javaScriptEnabled = false;
        webView.clearHistory();
        webView.removeAllViews();
        // After destroy the WebView cannot be used, so no bridge reply or other call can reach it.
        webView.destroy();
    }

    fun setOnPageFinishedCallback(callback: ResultCallback<Void>) {
        // Replaces any earlier listener; only one is kept.
        pageCallback = callback
    }

}
