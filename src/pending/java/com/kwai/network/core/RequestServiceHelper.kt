/*
 * Builds the final URL for a network request and, when asked, an encrypted form of it.
 * buildRequestUrl may swap the host for one from NetIdcManager, picked by the host type that
 * getHostType resolves once and caches, then signs ad requests and appends their query params.
 * getCurrentHost reads the active host for that same type without a request URL. tryEncryptRequest
 * runs separately: on success it returns an encrypted URL and leaves the encrypted body and a
 * version header on the request.
 */
package com.kwai.network.core

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.NonNull
import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.library.adnet.tool.Tool
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object RequestServiceHelper {

    /**
     * "unknown" means not resolved yet; the first getHostType call replaces it with "white" or
     * "api", and later calls reuse that value.
     */
    private var hostType: String = "unknown"

    @JvmStatic
    fun buildRequestUrl(@NonNull request: NetWorkService.Request): String? {
        var buildUpon: Uri.Builder = Uri.parse(request.url()).buildUpon()
        // The lookup gets both the resolved host type and the request's own URL.
        val hostWithApi: String? =
            NetIdcManager.getCurrentHost(getHostType(), request.url())
        var newBuilder: Uri.Builder? = null
        // The host is replaced only when the request has a non-empty idcTag and a host was found;
        // scheme and path are kept, while the original query string is not carried over.
        if (request.idcTag() != null && !request.idcTag().isEmpty() && !TextUtils.isEmpty(hostWithApi)) {
            var build = buildUpon.build()
            var uri: String = build.scheme + "://" + hostWithApi
            if (!TextUtils.isEmpty(build.path)) {
                uri += build.path
            }
            newBuilder = Uri.parse(uri).buildUpon()
        }
        if (newBuilder != null) {
            buildUpon = newBuilder
        }
        if (request is AdNetRequest) {
            val adRequest: AdNetRequest = request
            // Only AdNetRequest instances that report needSign get a sign param; other requests
            // keep their params unsigned.
            if (adRequest.needSign()) {
                // A null body is signed as an empty string.
                var body: String? = request.body()
                var str: String?
                str = if (body == null) {
                    ""
                } else {
                    body
                }
                val inputContent =
                    Tool.inputContent(str)
                val token: String = CommonUtils.sdkConfig.token ?: ""
                // Stays empty if any signing step throws, so the URL then carries sign with an
                // empty value.
                var sign: String =
                    ""
                // Sign the request content with the SDK token as key
                try {
                    val algorithm: String =
                        Tool.algorithm()
                    // The Mac is keyed with the UTF-8 bytes of the SDK token and run over the
                    // UTF-8 bytes of the prepared content.
                    val instance: Mac = Mac.getInstance(algorithm)
                    val keySpec: SecretKeySpec = SecretKeySpec(
                        token.toByteArray(Charsets.UTF_8),
                        algorithm
                    )
                    instance.init(keySpec)
                    sign = ByteEncoder.encode(
                        instance.doFinal(
                            inputContent.toByteArray(
                                Charsets.UTF_8
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Stored in queryParams, so the loop below appends sign to the URL together with
                // the other params.
                adRequest.queryParams.put("sign", sign)
            }
        }
        val params: Map<String?, String?>? = (request as AdNetRequest).queryParams
        if (params != null && params.size > 0) {
            // Every entry, sign included, is added through the Uri builder, which handles encoding
            // of keys and values.
            for ((key, value) in params) {
                buildUpon.appendQueryParameter(key, value)
            }
        }

        return buildUpon.toString()
    }

    @JvmStatic
    fun getHostType(): String {
        if ("unknown" != hostType) {
            AdLogger.debug("RequestServiceHelper", "inited : $hostType")
            return hostType
        }
        // "white" needs all three: debug mode, a non-null context and the beta-net pref set to
        // true. For example, a non-debug build always gets "api" without reading the pref.
        hostType = if (CommonUtils.isDebugMode() && ServiceManager.getContext() != null &&
            SharedPrefsProvider.getBoolean(
                "alliance_sp_debug",
                "alliance_key_enable_beta_test_net", false
            )
        ) "white" else "api"
        AdLogger.debug("RequestServiceHelper", "init getHostType : $hostType")
        return hostType
    }


    @JvmStatic
    @NonNull
    fun getCurrentHost(): String {
        val hostType: String = getHostType()
        // Never returns null: a missing or empty host, or an exception during lookup, yields an
        // empty string.
        return try {
            // An empty request URL is passed here, since only the current host for this type is
            // wanted.
            val currentUsingHost: String? = NetIdcManager.getCurrentHost(hostType, "")
            AdLogger.debug(
                "NetIdcManager",
                "currentUsingHost Type = $hostType,currentHost = $currentUsingHost"
            )
            if (currentUsingHost != null && currentUsingHost.length != 0) currentUsingHost else ""
        } catch (e: Exception) {
            AdLogger.error("NetIdcManager", "currentUsingHost error", e)
            ""
        }
    }

    @JvmStatic
    fun tryEncryptRequest(encryptUrl: String?, httpRequest: NetWorkService.Request): String? {
        // Requests that don't need encryption skip everything and get encryptUrl back unchanged.
        if (httpRequest.needEncrypt()) {
            var securityRequest: SecurityRequest = SecurityRequestTools.newSecurityRequest
            run {
                AdLogger.debug("RequestServiceHelper", "KSTE tryEncryptRequest")
                // The new tool is used when enabled; otherwise the default tool does both the body
                // encryption and the URL step.
                if (securityRequest.isEnabled()) {
                    AdLogger.info(
                        "KSTESignDecryptRequestTool",
                        "getCurrentTool newSecurityRequest"
                    )
                } else {
                    AdLogger.info(
                        "KSTESignDecryptRequestTool",
                        "getCurrentTool defaultSecurityRequest"
                    )
                    securityRequest = SecurityRequestTools.defaultSecurityRequest
                }
                val encryptedBody: ByteArray? = securityRequest.encrypt(httpRequest.body())
                val errorMessage: String
                // A null or empty encrypted body counts as failure, as does an empty encrypted
                // URL; both are logged and fall through.
                if (encryptedBody != null && encryptedBody.size > 0) {
                    val encryptedUrl: String? = securityRequest.getEncryptUrl(encryptUrl)
                    if (!TextUtils.isEmpty(encryptedUrl)) {
                        // On success the request is changed in place: the caller must send this
                        // encryptedBody and header with the returned URL.
                        val adRequest = httpRequest as AdNetRequest
                        adRequest.encryptedBody = encryptedBody
                        adRequest.headers.put(
                            "SigCrypto-Version", securityRequest.getVersion()
                        )
                        return encryptedUrl
                    }
                    errorMessage = "KSTE tryEncryptRequest getEncryptUrl error"
                } else {
                    errorMessage = "KSTE tryEncryptRequest doEncrypt error"
                }
                AdLogger.warn("RequestServiceHelper", errorMessage)
            }
        }
        // Reached when encryption isn't needed or when either step failed, so the caller always
        // gets a URL back.
        return encryptUrl
    }

}
