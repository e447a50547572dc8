/*
 * Builds one shared HTTP API client. The first read of defaultService lazily creates
 * defaultRetrofit, which pairs ApiConfig.BASE_URL with a freshly built OkHttpClient and with
 * factories from the two providers. Setting up the object also registers an error handler with
 * ErrorHooks that only logs. The client reads ResourceProvider.appCtx for its network check, so
 * that context must be ready before defaultService is first used.
 */
package com.obvavex.base.model

import adapter.CallAdapterFactoryProvider
import android.util.Log
import com.ihsanbal.logging.Level
import converter.ConverterFactoryProvider
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import logging.RequestLogger
import retrofit2.Retrofit
import provider.ResourceProvider
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import plugins.ErrorHooks
import unnamed.NetworkCompat

object RetrofitManager {

    /**
     * Logs with an empty tag and does nothing else, so any throwable that reaches this handler
     * stops here after the warning.
     */
    private val errorHandler: (Throwable) -> Unit = { e:Throwable->
       Log.w("","Undeliverable exception received, not sure what to do, e: $e")

    }

    init {

        // Kotlin runs object initializers in source order, so errorHandler above is already set
        // here; moving it below this block would pass null.
        ErrorHooks.setErrorHandler (errorHandler)
    }

    //创建Retrofit实例
    private val defaultRetrofit: Retrofit by lazy {

        // Timeout is left at its 30-second default.
        createRetrofit(ApiConfig.BASE_URL, use_ipv6 = false)

    }


    /**
     * 默认Service
     */
    val defaultService: ApiService by lazy {
        // Lazy with default synchronization, so concurrent first reads still create a single
        // service instance.
        defaultRetrofit.create(ApiService::class.java)
    }


    private fun createRetrofit(url: String, timeout: Long = 30, use_ipv6: Boolean = false): Retrofit {

        return Retrofit.Builder()
            .client(createHttpClient(timeout, use_ipv6))
            .baseUrl(url)
            .ʼ(ConverterFactoryProvider.create())
            .ʻ(CallAdapterFactoryProvider.create())
            .build()
    }

    private fun createHttpClient(timeout: Long = 30, use_ipv6: Boolean = false): OkHttpClient {
        val cacheFile = File(ResourceProvider.appCtx.cacheDir, "http_cache")

        val builder = OkHttpClient.Builder()

        // The logger is added only in debug builds, at BASIC level.
        if (ApiConfig.debug) {

            val loggerInterceptor = RequestLogger.Builder()
                .level(Level.BASIC)
                .tag("okhttp_guji")
                .build()

            builder.addInterceptor(loggerInterceptor)


        }


        // If HTTP/1 is required, only HTTP/1.1 is allowed; otherwise OkHttp's default protocol
        // list applies. Both branches set the same timeouts and a pool keeping up to 100 idle
        // connections for 20 seconds.
        if (NetworkCompat.requiresHttp1(ResourceProvider.appCtx)) {

            builder
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(ConnectionPool(100, 20, TimeUnit.SECONDS))
                .proxy(null)


        } else {
            builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectionPool(ConnectionPool(100, 20, TimeUnit.SECONDS))
                .proxy(null)


        }


        // These dispatcher limits change this client only: up to 500 calls run at once, at most
        // 100 per host, and the rest wait in the queue.
        val httpClient = builder.build()
        // 修改最大并发请求数
        httpClient.dispatcher().maxRequests = 500
        // 修改每个主机最大请求数
        httpClient.dispatcher().maxRequestsPerHost = 100
        return httpClient
    }


}
