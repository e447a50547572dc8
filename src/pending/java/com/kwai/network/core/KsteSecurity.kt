/*
 * Decides whether requests go through KSTE signing, and does the URL rewriting, encryption and
 * decryption for them. Two counters gate it. localCount counts local crypto failures and is reset
 * to 0 only by a successful init. serverCount counts server verification errors and is reset by a
 * verification success. isSecurityEnabled is true only while the switch is on and both counts are
 * below 3. It also re-reads the remote switch on each call and, when the value changes, runs
 * KsteSwitchTask with the new value.
 */
package com.kwai.network.core

import com.kuaishou.commercial.utility.ioc.ServiceManager
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.HashMap

class KsteSecurity : SecurityHandler {
    private val tag = "KSTESecurityRequest"
    private var serverCount = 0
    /**
     * Starting at 4, above the limit of 3, keeps security off until onInitComplete(true) sets this
     * to 0.
     */
    private var localCount = 4
    private var enabled = KsteSwitch.isEnabled()
    /**
     * Keys come from pathKey, so the entry is "rest/n/adintl/KwaiNetwork/sdk/getSdkAd" without its
     * leading slash. The value is the full replacement path with its slash.
     */
    private val urlMap = HashMap<String?, String>().apply {
        put(pathKey("/rest/n/adintl/KwaiNetwork/sdk/getSdkAd"), "/rest/n/adintl/KwaiNetwork/sdk/getSdkAdSig")
    }

    override fun getVersion(): String {
        return "1.0"
    }

    override fun isSecurityEnabled(): Boolean {
        val isEnabled = (ServiceManager.get(SwitchService::class.java)
            ?.getBoolean(SwitchKey.SWITCH_ENABLE_INIT_KSTE_TASK, false) ?: false)
        // The task runs only when the remote value differs from the cached one, and the cache is
        // then updated so it is not run again for the same value.
        if (enabled != isEnabled) {
            CommonUtils.execute(KsteSwitchTask(isEnabled))
            enabled = isEnabled
        }
        if (enabled) {
            AdLogger.info(tag, "serverCount: $serverCount localCount: $localCount")
            // For example, after a successful init localCount is 0; three reportLocalError calls
            // bring it to 3 and signing turns off until the next successful init.
            return localCount < 3 && serverCount < 3
        }
        return false
    }

    override fun onInitComplete(boolean: Boolean, msg: String?) {
        AdLogger.info(tag, "onInitComplete: $boolean, $msg")
        if (boolean) {
            localCount = 0
        } else {
            (EventHub.errorReporter as EventReporter)
                .reportString("alliance_sdk_network_init_error", "KSTE InitError: $msg")
        }
    }

    override fun getEncryptUrl(rawUrl: String?): String? {
        try {
            val uri = URI(rawUrl)
            val key = pathKey(uri.path)
            AdLogger.info(tag,"getEncryptUrl: key$key")
            urlMap[key]?.let {
                val encryptedUri = URI(
                    uri.scheme,
                    uri.userInfo,
                    uri.host,
                    uri.port,
                    it,
                    uri.query,
                    uri.fragment
                )
                AdLogger.info(tag, "getEncryptUrl success : Original URL: $rawUrl New URL: $encryptedUri")
                return encryptedUri.toString()
            }
        } catch (e: Exception) {
            AdLogger.warn(tag, "getEncryptUrl error: $e")
        }
        return null
    }

    override fun encrypt(data: String?): ByteArray? {
        return try {
            val byte = Crypto.cipher.encrypt(ServiceManager.getContext(), data?.toByteArray())
            // A null or empty result is counted as a local error but still returned to the caller.
            if (byte == null || byte.isEmpty()) {
                reportLocalError("Encrypt Empty")
            }
            AdLogger.debug(tag,"doEncrypt: $data")
            byte
        } catch (e: Exception) {
            reportLocalError(e.message)
            null
        }
    }


    override fun decrypt(rawUrl: String?): String? {
        try {
            AdLogger.debug(tag, "doDecrypt start {$rawUrl}")
            // The input is Base64 text and is decoded before decryption.
            val input = CommonUtils.decodeBase64(rawUrl)
            val data = Crypto.cipher.decrypt(ServiceManager.getContext(), input)
            AdLogger.info(tag, "doDecrypt done bytes.size=${data?.size}")
            if (data == null || data.isEmpty()) {
                reportLocalError("Decrypt Empty")
            } else {
                return String(data, StandardCharsets.UTF_8)
            }
        } catch (e: Throwable) {
            reportLocalError("Decrypt error: ${e.message}")
        }
        return null
    }

    override fun onServiceVerifySuccess() {
        AdLogger.info(tag, "onServiceVerifySuccess")
        serverCount = 0
    }

    /**
     * Each verification error adds one to serverCount, and three in a row without a success
     * disable signing.
     */
    override fun onServiceVerifyError(msg: String?) {
        AdLogger.warn(tag, "onServiceVerifyError:$msg")
        serverCount++
        (EventHub.errorReporter as EventReporter)
            .reportString("alliance_sdk_network_unsign_error", "network_unsign_error: $msg")
    }

    private fun pathKey(path: String?): String? {
        // Empty paths and paths ending in "/" get no key, so they are never rewritten.
        if (path.isNullOrEmpty() || path.endsWith("/")) {
            return null
        }
        // Everything up to and including the first slash is dropped: "/a/b" gives "a/b", "x/y"
        // gives "y", and a path without a slash is kept as it is.
        val index = path.indexOf("/")
        return if (index == -1) path else {
            path.substring(index + 1)
        }
    }

    /**
     * Each call adds one to localCount, the counter isSecurityEnabled checks against 3.
     */
    private fun reportLocalError(msg:String?){
        AdLogger.info(tag, "onLocalKSTEError: $msg")
        localCount += 1
        (EventHub.errorReporter as EventReporter)
            .reportString("alliance_sdk_network_sign_error", "onLocalKSTEError:$msg")
    }
}
