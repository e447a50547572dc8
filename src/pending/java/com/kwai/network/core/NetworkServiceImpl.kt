/*
 * Forwards network requests to the service returned by NetWorkServiceEntrance, on a background
 * executor. request wraps the caller's callback in HostSwitchingCallback and submits a PostTask.
 * The task calls the service. If that call throws, the task raises HostSwitchingCallback's shared
 * exception and failure counters, reports the failure with response code -1, and logs an event.
 * getCurrentHost delegates to the same service and returns "" when there is none.
 */
package com.kwai.network.core

import android.text.TextUtils

class NetworkServiceImpl:NetworkService {

    override fun <T> request(
        requestBuilder: NetworkService.RequestBuilder2?,
        callback: NetworkService.Callback<T>
    ) {
        val hostSwitchingCallback = HostSwitchingCallback(callback)
        // The request runs on RequestExecutor's executor, so the callback is invoked from that
        // thread, not the caller's.
        RequestExecutor.executor.submit(PostTask(requestBuilder, hostSwitchingCallback))
    }

    override fun getCurrentHost(): String {
        val networkService = NetWorkServiceEntrance.getService()
        if (networkService != null) {
            return networkService.getCurrentHost()
        }
        AdLogger.warn("NetworkService", "network service is null")
        return ""
    }

    private class PostTask<T>(
        private val requestBuilder: NetworkService.RequestBuilder2?,
        private val callback: HostSwitchingCallback<T>
    ) :Runnable {
        override fun run() {
            requestBuilder?.let {
                if (!TextUtils.isEmpty("")) {
                    val traceContext = "{\"laneId\":\"" + "" + "\"}"
                    (it as RequestBuilder).headers["trace-context"] = traceContext
                }
            }
            val service = NetWorkServiceEntrance.getService()
            if (service != null) {
                try {
                    service.request(requestBuilder, callback)
                } catch (e: Throwable) {
                    AdLogger.error("NetworkService", "network service post error", e)
                    // 网络异常：累计计数并以错误码 -1 回调失败
                    val exception = RuntimeException(e)
                    // These counters belong to HostSwitchingCallback itself, not to one instance,
                    // so every request adds to the same totals.
                    HostSwitchingCallback.exceptionCount++
                    HostSwitchingCallback.failureCount++
                    AdLogger.warn("NetworkService", "onNetWorkException " + exception.message)
                    // The original throwable is wrapped in a RuntimeException, and the response
                    // code -1 marks that no HTTP response was received.
                    callback.onFailure(requestBuilder, exception, NetworkService.Callback.Response(-1))
                    callback.logEvent("onFailure", requestBuilder, exception)
                }
            } else {
                // With no service, the callback gets neither onSuccess nor onFailure, so the
                // caller hears nothing back.
                AdLogger.warn("NetworkService", "network service is null")
            }
        }
    }
}
