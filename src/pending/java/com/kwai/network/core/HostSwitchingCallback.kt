/*
 * Adapts a string-level network callback to a typed NetworkService.Callback<T>: it decodes,
 * optionally decrypts and parses the raw response, then delivers the result to the wrapped
 * callback as tasks posted to the Scheduler service. The responded flag lets only the first
 * onFailure or onResponse proceed; later calls are logged, and duplicate responses are also
 * reported. On failure, a request carrying an IP list can move the current HostType to the next
 * host in NetIdcManager's CDN list. A success more than a minute after a recorded api switch tries
 * to return to the main host. The companion counters cap how many duplicate-response reports are
 * sent.
 */
package com.kwai.network.core

import android.os.SystemClock
import android.text.TextUtils
import com.kuaishou.commercial.utility.ioc.ServiceManager
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * callback may be null; every delivery goes through post, so the wrapped callback runs on whatever
 * the Scheduler executes.
 */
class HostSwitchingCallback<T>(val callback: NetworkService.Callback<T>?) :
    NetworkService.Callback<String> {

    // 是否只执行一次回调的标志位
    @Volatile
    var responded = false

    override fun onFailure(
        call: NetworkService.RequestBuilder2?,
        e: Exception?,
        httpResponse: NetworkService.Callback.HttpResponse
    ) {
        // Check-then-set on a volatile field: once either callback method has run, later calls
        // only log and return.
        if (responded) {
            AdLogger.warn("NetworkService", "onFailure callbacked")
            return
        }
        responded = true
        // The failure is delivered first, whether or not a host switch follows.
        post {
            callback?.onFailure(call, e, httpResponse)
        }

        val errorMsg = "errCode:${httpResponse.code} errMsg${e?.message}"
        call?.run {
            val netIdcManager = NetIdcManager
            // Host switching applies only when NetIdcManager is ready and enabled, the request has
            // a URL and it carries a non-empty ipList; otherwise the failure is only delivered.
            if (!netIdcManager.isReady || !netIdcManager.isNetIdcEnabled || TextUtils.isEmpty(url)
                || ipList == null || ipList.size <= 0
            ) {
                return@run
            }
            val originUrl = netIdcManager.getCurrentHost(HostType.current(), url)
            if (TextUtils.isEmpty(originUrl)) {
                return@run
            }
            val hostType = HostType.current()
            originUrl?.run {
                AdLogger.info("NetIdcManager", "trySwitchHost hostType = $hostType $originUrl")
                if (isEmpty()) {
                    return@run
                }

                val currentHost = netIdcManager.getCurrentHost(hostType, "")
                var backupHost = "" // 查看备用域名是否有数据

                try {
                    // A missing index counts as 0. For example, with hostList [a, b, c], index 1
                    // gives backup c; index 2 wraps to 0 (a), and the third-party CDN list is
                    // requested first.
                    var index = netIdcManager.indexMap[hostType] ?: 0
                    netIdcManager.cdnConfigMap[hostType]?.hostList?.run run2@{
                        // An empty host list leaves backupHost empty, which blocks the switch
                        // below.
                        if (isNullOrEmpty()) {
                            return@run2
                        }
                        val mCurrentHostSize = size
                        index += 1
                        if (index >= mCurrentHostSize) {
                            // 达到末尾下标，回到初始下标
                            AdLogger.debug("NetIdcManager", "当前正在使用的域名是最后一个，切换到第一个")
                            ThirdCdnHelper.requestThirdCdn(netIdcManager.cdnConfigMap[hostType]?.thirdCdnList)
                            index = 0
                        }
                        backupHost = get(index)
                    }


                } catch (e2: Exception) {
                    // Any lookup error also leaves backupHost empty, so no switch happens.
                    AdLogger.error("NetIdcManager", "getNextBackUpHost error", e2)
                }
                // 值是originUrl的key,以及值不为空，说明当前网络出现了问题
                // 要切换，使用下一个域名更新之
                if ((backupHost.isNotEmpty() && isNotEmpty() && !currentHost.isNullOrEmpty() && currentHost.isNotEmpty() && TextUtils.equals(
                        originUrl, currentHost
                    ))
                ) {
                    var currentModel = netIdcManager.serviceMap[hostType]
                    if (currentModel == null) {
                        // A new record stamps the switch time that onResponse uses for its
                        // 60-second wait.
                        currentModel = HostSwitchInfo(SystemClock.elapsedRealtime())
                    }
                    // compareAndSet lets one caller at a time switch using the same stored record.
                    if (currentModel!!.switching.compareAndSet(false, true)) {
                        try {
                            NetIdcManager.updateHost(hostType, backupHost)
                            // The record is stored only for the api type, so only api switches are
                            // later rolled back in onResponse.
                            if (hostType == "api") {
                                AdLogger.debug("NetIdcManager", "当前非主域名 存一份数据，方便后面域名回退")
                                netIdcManager.serviceMap[hostType] = currentModel
                            } else {
                                AdLogger.debug("NetIdcManager", "直接切换，不用备份域名回滚")
                            }

                            HostSwitchTracker.reporter.report(
                                originUrl,
                                backupHost,
                                false,
                                errorMsg
                            )
                        } catch (ex2: Exception) {
                            ex2.printStackTrace()
                        } finally {
                            // The flag is released even when updateHost or the report throws.
                            currentModel.switching.set(false)
                        }
                        // Returning here skips the debug log of the reason string below.
                        return
                    } else {
                        "域名切换中，不能立马修改域名"
                    }
                } else {
                    "不符合域名切换条件"
                }.run {
                    // this is the reason string produced by whichever branch of the if/else did
                    // not switch.
                    AdLogger.debug("NetIdcManager", this)
                }
            }
        } ?: return
    }

    override fun onResponse(
        call: NetworkService.RequestBuilder2?,
        response: String?,
        httpResponse: NetworkService.Callback.HttpResponse
    ) {
        // This counter is shared by all instances and is cleared by the first response to a
        // request; duplicate responses do not clear it.
        if (responded) {
            AdLogger.warn("NetworkService", "onResponse callbacked")
            reportNetworkException("onResponse", call)
            return
        }
        responded = true
        errorTimes = 0
        // 请求成功时，自动切换为第一顺位域名
        call?.run {
            val netIdcManager = NetIdcManager
            if (!netIdcManager.isReady || !netIdcManager.isNetIdcEnabled || TextUtils.isEmpty(url)
                || ipList == null || ipList.size <= 0
            ) {
                return@run
            }
            // A success for a request with an IP list may undo an earlier api host switch.
            val hostType = HostType.current()
            AdLogger.debug("NetIdcManager", "tryReset2MainHostByChangeModel hostType = $hostType")
            try {
                var mCurrentModel: HostSwitchInfo? = netIdcManager.serviceMap[hostType]

                // No record means there is no earlier switch to undo.
                if (netIdcManager.cdnConfigMap.isEmpty() || mCurrentModel == null) {
                    AdLogger.debug("NetIdcManager", "无域名切换记录 无需切回主域名")
                    return@run
                }
                val interval = SystemClock.elapsedRealtime() - mCurrentModel.switchTime
                // Rollback waits 60,000 ms after the switch time. For example, if the switch
                // happened at 100,000 ms, a success at 130,000 ms gives an interval of 30,000 and
                // is skipped, while one at 170,000 ms tries the main host.
                if (interval < 60000) {
                    AdLogger.debug("NetIdcManager", "interval = $interval 时间间隔不合法，或者锁持有了，暂时不能尝试回滚域名")
                    return@run
                }
                if (mCurrentModel.switching.compareAndSet(false, true)) {
                    try {
                        // On success the record is removed, so later responses skip this path. On
                        // failure the same record is kept with its original switchTime, so the
                        // next success retries at once.
                        if (netIdcManager.tryBackToMainHost(hostType)) {
                            netIdcManager.serviceMap.remove(hostType)
                            AdLogger.debug("NetIdcManager", "切换主域名成功了，移除信息记录")
                        } else {
                            netIdcManager.serviceMap[hostType] = mCurrentModel!!
                            AdLogger.debug("NetIdcManager", "切换主域名失败了，更新信息记录")
                        }
                    } catch (e: Exception) {
                        AdLogger.error("NetIdcManager", "tryReset2MainHostByChangeModel inner error", e)
                    } finally {
                        mCurrentModel.switching.set(false)
                    }
                } else {
                    AdLogger.debug("NetIdcManager", "interval = $interval 时间间隔不合法，或者锁持有了，暂时不能尝试回滚域名")
                }
            } catch (e: Exception) {
                AdLogger.error("NetIdcManager", "tryReset2MainHostByChangeModel outer error", e)
            }
        }

        // mData may be replaced by decrypted text below, while response keeps the raw body for
        // finishResponse.
        var mData: String? = response
        // An empty body is not parsed: HEAD requests get HeadResponseTask and all other methods
        // get BodyResponseTask.
        if (mData.isNullOrEmpty()) {
            post(
                if (TextUtils.equals(call?.method, "HEAD")) {
                    HeadResponseTask(this, call, httpResponse)
                } else {
                    BodyResponseTask(this, call, httpResponse)
                }
            )
            return
        }
        // Unless the call is a SignedRequest with isJson true, the body is parsed without the
        // status/message envelope. A JsonCallback with a String type gets the raw text, one with
        // another type gets a parsed instance, and any other callback gets NullResultTask.
        if ((call as? SignedRequest)?.isJson != true) {
            var responseData: Any? = mData
            var parseFailed = false
            if (callback != null) {
                try {
                    if (callback is NetworkService.JsonCallback<*>) {
                        if (!TextUtils.equals(String::class.java.toString(), callback.type.toString())) {
                            responseData = if (!TextUtils.isEmpty(mData)) {
                                // The target type needs a no-argument constructor and must
                                // implement JsonParsable; otherwise the cast or newInstance throws
                                // and RawParseErrorTask is posted.
                                val newInstance = callback.type.newInstance()!! as JsonParsable
                                newInstance.parseJson(JSONObject(mData))
                                newInstance
                            } else {
                                null
                            }
                        }
                    } else {
                        responseData = null
                    }
                } catch (e: Exception) {
                    post(RawParseErrorTask(this, e, call, httpResponse))
                    responseData = null
                    parseFailed = true
                }
                // A null result without an exception gets NullResultTask; a parse error has
                // already posted its own task.
                if (!parseFailed && responseData == null) {
                    post(NullResultTask(this, call, httpResponse))
                }
            } else {
                responseData = null
            }

            if (responseData != null) {
                post(ObjectSuccessTask(this, call, responseData, httpResponse))
            }
            return
        }

        // Envelope path: the body is read as status, message and data before delivery.
        var responseWrapper: ResponseWrapper<T>? = null
        if (callback != null) {
            // 对data处理做解密
            if (!TextUtils.isEmpty(mData) && call != null && (call as? SignedRequest?)?.headers != null) {
                call as SignedRequest
                val shouldRequestDecrypt = call.isEncrypted
                if (shouldRequestDecrypt && SigCryptoManager.config.isEnabled) {
                    val sigVersion = call.headers["SigCrypto-Version"]
                    val sigHandler = SigCryptoManager.registry.getHandler(sigVersion)
                    if (sigHandler != null) {
                        val decryptData = sigHandler.decrypt(mData)
                        if (!TextUtils.isEmpty(decryptData)) {
                            AdLogger.debug(
                                "RequestServiceHelper",
                                "KSTE Decrypt success:${call.url}:$decryptData"
                            )
                            mData = decryptData
                        } else {
                            AdLogger.debug(
                                "RequestServiceHelper",
                                "KSTE not Decrypt:${call.url}:$mData"
                            )
                        }
                    } else {
                        AdLogger.debug(
                            "RequestServiceHelper",
                            "KSTE not Decrypt:${call.url}:$mData"
                        )
                    }
                } else {
                    AdLogger.debug(
                        "RequestServiceHelper",
                        "KSTE not Decrypt:${call.url}:$mData"
                    )
                }
            }
            AdLogger.debug("NetworkService", "DecryptResponse ${call?.url}:$mData")

            // JsonCallback 解析失败时不再按泛型接口解析
            var parsedByJsonCallback = false
            // A failure here posts JsonParseErrorTask and skips the generic parse, so the
            // callback receives a single error task.
            if (callback is NetworkService.JsonCallback<*>) {
                try {
                    // Also set on success, so a JsonCallback never reaches the reflective path
                    // below.
                    responseWrapper = parseResponseData(mData, callback.type)
                    parsedByJsonCallback = true
                } catch (e: Exception) {
                    post(JsonParseErrorTask(this, e, call, httpResponse))
                    parsedByJsonCallback = true
                }
            }
            if (!parsedByJsonCallback) {
                // The result type comes from the first generic interface of the callback's own
                // class. A class that does not directly implement a parameterized interface throws
                // on the index or cast and gets ParseErrorTaskTyped.
                val genericInterfaces = callback.javaClass.genericInterfaces
                if (genericInterfaces != null) {
                    try {
                        val type = genericInterfaces[0] as ParameterizedType
                        val clazz = type.actualTypeArguments[0]
                        responseWrapper = parseResponseData(mData, clazz)
                    } catch (e: Exception) {
                        post(ParseErrorTaskTyped(this, e, call, httpResponse))
                        responseWrapper = null
                    }
                }
            }
        }

        // A null wrapper, from a null callback or a parse error, ends the work inside
        // finishResponse.
        finishResponse(call, responseWrapper, httpResponse, mData, response)
    }

    /**
     * Feeds the envelope status back to the SigCrypto handler before delivery. Status 200 marks
     * success; 400 with SIGN_INVALID, or DECRYPT_FAILURE with any status, marks failure with that
     * message; other statuses leave the handler untouched.
     */
    private fun finishResponse(
        call: NetworkService.RequestBuilder2?,
        responseWrapper: ResponseWrapper<T>?,
        httpResponse: NetworkService.Callback.HttpResponse,
        mData: String?,
        response: String?
    ) {
        if (responseWrapper == null) {
            return
        }
        val code = responseWrapper.status
        val msg = responseWrapper.message
        if (call is SignedRequest &&
            call.headers != null &&
            call.isEncrypted
        ) {
            val sigVersion = call.headers["SigCrypto-Version"]
            if (!TextUtils.isEmpty(sigVersion)) {
                val sigHandler = SigCryptoManager.registry.getHandler(sigVersion)
                if (sigHandler != null && SigCryptoManager.config.isEnabled) {
                    if (code == 200) {
                        sigHandler.markSuccess()
                    } else if (!TextUtils.isEmpty(msg)) {
                        when {
                            code == 400 && msg == "SIGN_INVALID" -> {
                                // 记录失败
                                sigHandler.markFailure(msg)
                            }

                            msg == "DECRYPT_FAILURE" -> {
                                // 记录失败
                                sigHandler.markFailure(msg)
                            }
                        }
                    }
                }
            }
        }

        // Only status 200 counts as success. For example, a missing status field reads as 0
        // through optInt and goes to FailureTask.
        if (responseWrapper.status == 200) {
            post(SuccessTask(this, call, responseWrapper, httpResponse))
        } else {
            post(FailureTask(this, call, responseWrapper, httpResponse))
        }
    }

    /**
     * Missing envelope fields become 0 or an empty string through optInt and optString. Only a
     * non-JSON body or a data object that cannot be parsed throws, and the caller turns that into
     * an error task.
     */
    private fun parseResponseData(mData: String?, clazz: Type): ResponseWrapper<T> {
        val mResponse = ResponseWrapper<T>().apply {
            val json = JSONObject(mData)
            val port = json.optInt("port")
            val host = json.optString("host")
            val status = json.optInt("status")
            val message = json.optString("message")
            val timestamp = json.optString("timestamp")
            val data = json.optString("data")
            this.status = status
            this.message = message
            // A String target gets the data field as text; for example, data {"a":1} becomes that
            // literal string.
            if (TextUtils.equals(String::class.java.toString(), clazz.toString())) {
                // 字符串类型的 data 直接返回
                this.data = data as T
            } else {
                // Empty data gives null instead of an error. Other types need a no-argument
                // constructor and must implement JsonParsable.
                if (!TextUtils.isEmpty(data)) {
                    val newInstance = (clazz as Class<T>).newInstance()!! as JsonParsable
                    newInstance.apply {
                        parseJson(JSONObject(data))
                    }
                    this.data = newInstance as T
                } else {
                    this.data = null
                }
            }
        }

        return mResponse
    }

    fun post(runnable: Runnable) {
        // The Scheduler is looked up on every call; if none is registered, the runnable is not
        // run.
        val scheduler = ServiceManager.get(Scheduler::class.java)
        scheduler?.execute(runnable)
    }

    /**
     * In this class it is called only for duplicate responses. Because the checks use >, a count
     * of 5 still passes and is incremented to 6, so at most 6 reports are sent per reset of
     * errorTimes and 51 in total.
     */
    fun reportNetworkException(
        status: String,
        call: NetworkService.RequestBuilder2?,
        e: Exception? = null
    ) {
        AdLogger.warn("NetworkService", "tryReportNetWorkException $status ${e?.message}")

        // 多于5次不再上报
        if (errorTimes > 5) {
            return
        }

        // 总错误次数超过50次后，后续不再上报
        if (totalErrorTimes > 50) {
            return
        }
        errorTimes++
        totalErrorTimes++


        val info = JSONObject()
        // A missing url or message is sent as a single space.
        info.put("url", call?.url ?: " ")
        info.put("error_times", errorTimes)
        info.put("total_error_times", totalErrorTimes)
        info.put("msg", e?.message ?: " ")
        info.put("status", status)
        EventReporter.networkReporter.reportRealtime("alliance_network_error", info)
    }

    companion object {
        /**
         * Both counters are shared by every instance; totalErrorTimes is never reset in this
         * class.
         */
        @Volatile
        var totalErrorTimes = 0
        @Volatile
        var errorTimes = 0
    }
}
