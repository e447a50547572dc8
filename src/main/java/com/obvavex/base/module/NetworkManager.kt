/*
 * Builds one shared Retrofit client for the configured API host and hands out a single ApiService
 * created from it. Both are created lazily on the first getApiService call: apiLazy asks
 * retrofitLazy, which builds an OkHttpClient and wraps it with Gson conversion and RxJava 2 call
 * adaptation. Initializing the object also installs a process-wide RxJava error handler.
 */
package com.obvavex.base.module

import android.util.Log
import app.common.AppUtils
import com.obvavex.base.http.logging.Level
import com.obvavex.base.util.AppConfig
import io.reactivex.plugins.RxJavaPlugins
import app.log3.LoggingInterceptor
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkManager {

    /**
     * Runs once when the object is first touched, before any client exists. Replacing the global
     * handler means errors RxJava cannot deliver are logged here instead of being rethrown on the
     * thread.
     */
    init {
        // 统一处理 RxJava 无法投递的异常（UndeliverableException），只打印日志
        RxJavaPlugins.setErrorHandler { e ->
            // 直接吞掉，避免崩溃
            Log.w("", "Undeliverable exception received, not sure what to do, e: $e")
        }
    }


    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * Retrofit instance, and apiLazy reuses it.
     */
    private val retrofitLazy = lazy {
        createRetrofit()
    }

    private val apiLazy = lazy {
        createApiService()
    }

    private fun createRetrofit(): Retrofit {
        // The 30-second value is applied separately to the connect, read and write timeouts.
        return buildRetrofit(AppConfig.apiHost,DEFAULT_TIMEOUT,false)
    }

    private fun createApiService():ApiService {
        return getRetrofit().create(ApiService::class.java)
    }

    private fun getRetrofit(): Retrofit {
        return retrofitLazy.value
    }

    private const val DEFAULT_TIMEOUT = 30L

    private fun createOkHttpClient(timeout: Long, bandwidthSensitive: Boolean): OkHttpClient {
        File(AppUtils.getApp().cacheDir, "http_cache")
        val builder = OkHttpClient.Builder()
        // Request logging at BASIC level is added in debug builds only.
        if (AppConfig.isDebug){
            builder.addInterceptor(LoggingInterceptor.Builder().setLevel(Level.BASIC).setTag("okhttp_guji").build())
        }
        // HTTP/1.1-only environments get the same timeouts and pool but are pinned to HTTP/1.1.
        // Otherwise OkHttp negotiates its default protocols. Both branches keep up to 100 idle
        // connections for 20 seconds.
        if (NetworkEnvironment.isHttp1Only(AppUtils.getApp())) {
            builder
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(ConnectionPool(100, 20, TimeUnit.SECONDS))
                .proxy(null)
        } else {
            builder
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectionPool(ConnectionPool(100, 20, TimeUnit.SECONDS))
                .proxy(null)
        }
        // Raises the dispatcher's limits for asynchronous calls to 500 in total and 100 per host.
        // Calls beyond these limits wait in the dispatcher queue.
        return builder.build().apply {
            dispatcher.maxRequests = 500
            dispatcher.maxRequestsPerHost = 100
        }
    }

    private fun buildRetrofit(baseUrl: String, timeout: Long, bandwidthSensitive: Boolean): Retrofit {
        return Retrofit.Builder()
            .client(createOkHttpClient(timeout, bandwidthSensitive))
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun getApiService(): ApiService {
        return apiLazy.value
    }
}
