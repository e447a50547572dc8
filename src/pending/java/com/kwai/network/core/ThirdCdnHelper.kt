/*
 * Fetches host configuration from a list of CDN URLs, trying them one at a time until one returns
 * usable data. requestThirdCdn starts a round and keeps the URL list and index as shared object
 * state. requestCdn issues one request and calls back. onCdnRequestFailed moves to the next index
 * until the list runs out. A usable response adds new api hosts to the local list and posts a
 * config update event.
 */
package com.kwai.network.core

import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.framework.adCommon.model.config.AllianceColdConfig
import org.json.JSONObject

object ThirdCdnHelper {

    private const val TAG = "NetIdcThirdCdnHelper"

    /**
     * isRunning blocks overlapping rounds; it stays true until a success callback fires or the
     * list runs out.
     */
    private var isRunning = false
    private var currentIndex = 0
    private var cdnHosts: List<String>? = null
    /**
     * retryCount counts started rounds and is only ever incremented here, so the limit holds for
     * the object's lifetime.
     */
    private var retryCount = 0
    private const val MAX_RETRY_COUNT = 3 // 最多重试3次

    fun requestCdn(index: Int, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // No list, or an index past its end, ends the attempt through onSuccess, so the caller
        // treats it as finished rather than failed.
        if (cdnHosts.isNullOrEmpty() || index >= (cdnHosts?.size ?: 0)) {
            onSuccess.invoke()
            return
        }
        Logger2.logInfo(TAG, "requestCdnNetWork index = $index")
        try {
            val url = cdnHosts?.get(index)
            val networkService = ServiceManager.get(NetworkService::class.java)
            // A missing network service or an empty URL also ends through onSuccess, without
            // trying later URLs.
            if (networkService == null || url.isNullOrEmpty()) {
                onSuccess.invoke()
                return
            }
            val requestBeginTime = System.currentTimeMillis()
            val extraJsonObject = JSONObject()
            extraJsonObject.put("url", url)
            if (DomainFailoverStats.enabled) {
                (EventReporters.domainReporter as EventReporterImpl)
                    .reportEvent("domain_failover_cdn_reqeust_start", extraJsonObject)
            }
            networkService.execute(
                ThirdCommonRequestBuilder().apply { this.url = url },
                object : NetworkService.JsonCallback<AllianceColdConfig.CdnDomainsConfig>(
                    AllianceColdConfig.CdnDomainsConfig::class.java
                ) {
                    override fun onFailure(
                        request: NetworkService.RequestBuilder<*>,
                        exception: Exception,
                        response: NetworkService.Http.HttpResponse
                    ) {
                        Logger2.logInfo(TAG, "requestCdnNetWork onFailure")
                        val requestDuration = System.currentTimeMillis() - requestBeginTime
                        DomainFailoverStats.cdnReporter.reportCdnRequestAndDataResult(
                            url, false, requestDuration, response.code, exception.message
                        )
                        onFailure.invoke()
                    }

                    override fun onResponse(
                        request: NetworkService.RequestBuilder<*>?,
                        response: AllianceColdConfig.CdnDomainsConfig?,
                        httpResponse: NetworkService.Http.HttpResponse
                    ) {
                        Logger2.logInfo(TAG, "requestCdnNetWork onResponse $response")
                        val requestDuration = System.currentTimeMillis() - requestBeginTime
                        // A null or empty cdnConfigs list counts as a failure, which sends control
                        // to onFailure and so on to the next URL.
                        if (response?.cdnConfigs == null || response.cdnConfigs?.isEmpty() != false) {
                            DomainFailoverStats.cdnReporter.reportCdnRequestAndDataResult(
                                url, false, requestDuration, 0, "Json对象转化异常"
                            )
                            onFailure.invoke()
                            return
                        }
                        // Only the api entry of the current country's config is used; if it has no
                        // hosts, the response is treated as a failure.
                        val countryConfig = NetIdcStore.getCurrentCountryConfig(response)["api"]
                        val hosts = countryConfig?.hosts
                        if (hosts.isNullOrEmpty()) {
                            DomainFailoverStats.cdnReporter.reportCdnRequestAndDataResult(
                                url, false, requestDuration, 0, "Json对象转化异常"
                            )
                            onFailure.invoke()
                            return
                        }
                        // 添加本地还没有的 host（不删除已有的）
                        for (host in hosts) {
                            // Hosts are only ever appended, and nothing is added when no local api
                            // host list exists, e.g. local [a, b] with response [b, c] becomes [a,
                            // b, c].
                            val localConfig = NetIdcManager.getHostConfigs()["api"]
                            val localHosts = localConfig?.hosts
                            if (localHosts != null && !localHosts.contains(host)) {
                                Logger2.logInfo("NetIdcManager", "updateLocalHostList add host = $host")
                                NetIdcManager.getHostConfigs()["api"]?.hosts?.add(host)
                            }
                        }
                        // 把本地 api 配置的 extraHosts 合并到每个 CDN 配置项，再发出配置更新
                        Logger2.logInfo("NetIdcStore", "saveHostConfigByCdn $response")
                        if (!response.cdnConfigs.isNullOrEmpty()) {
                            val localExtraHosts = NetIdcManager.getHostConfigs()["api"]?.extraHosts
                            if (!localExtraHosts.isNullOrEmpty()) {
                                // The extraHosts list of each CDN item is created empty when null
                                // and then gets all local api extraHosts appended.
                                response.cdnConfigs?.forEach { item ->
                                    if (item.extraHosts == null) {
                                        item.extraHosts = ArrayList()
                                    }
                                    item.extraHosts?.addAll(localExtraHosts)
                                }
                            }
                            CommonUtils.postEvent(ConfigUpdateEvent(response))
                        }
                        DomainFailoverStats.cdnReporter.reportCdnRequestAndDataResult(url, true, requestDuration, 0, null)
                        onSuccess.invoke()
                    }
                }
            )
        } catch (e: Exception) {
            Logger2.logError(TAG, "requestCdnNetWork error", e)
            // A thrown exception also ends through onSuccess, which clears isRunning during a
            // round.
            onSuccess.invoke()
        }
    }

    // 当前 CDN 请求失败，换下一个地址，全部用完则结束
    private fun onCdnRequestFailed() {
        // With three URLs, failures at index 0 and 1 retry at 1 and 2; a failure at 2 makes
        // currentIndex 3, which ends the round.
        currentIndex++
        if (currentIndex >= (cdnHosts?.size ?: 0)) {
            isRunning = false
        } else {
            // Each retry passes the same kind of callbacks, so a success at any index clears
            // isRunning and a failure comes back here.
            requestCdn(currentIndex, { isRunning = false }, { onCdnRequestFailed() })
        }
    }

    fun requestThirdCdn(cdnHosts: List<String>?) {
        // A call during a running round is ignored and not counted. Through the post-increment
        // check, the first three rounds start, and the fourth call sees 3, turns off domain
        // failover reporting and returns.
        if (!isRunning) {
            if (cdnHosts.isNullOrEmpty()) {
                return
            }

            // 检查重试次数
            if (retryCount++ >= MAX_RETRY_COUNT) {
                // 超过次数，关闭域名打点开关
                DomainFailoverStats.enabled = false
                Logger2.logInfo(TAG, "requestThirdCdn max count = $retryCount")
                return
            }
            this.cdnHosts = cdnHosts
            currentIndex = 0
            isRunning = true
            val successAction: () -> Unit = {
                isRunning = false
            }
            val failedAction: () -> Unit = {
                onCdnRequestFailed()
            }
            requestCdn(currentIndex, successAction, failedAction)
        }
    }
}
