/*
 * Builds OkHttp clients that share one connection pool, keeping up to 10 idle connections for 5
 * minutes each. getSharedClient returns a single client, built lazily on first use, whose connect,
 * read and write timeouts all come from timeoutMillis. buildClient makes a new client with a
 * timeout chosen by the caller. Each client built here gets its own RetryInterceptor.
 */
package com.alsatro.sdk.network;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.alsatro.sdk.util.Logger2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络执行器工具
 */
public class HttpClientFactory {

    /**
     * 连接池配置
     */
    public static final ConnectionPool CONNECTION_POOL = new ConnectionPool(10, 5L, TimeUnit.MINUTES);
    // 全局设置请求超时时间(毫秒)
    public static int timeoutMillis = 3000;

    /**
     * CLIENT is built when this class first loads, on the first getSharedClient call, and is
     * reused after that.
     */
    public static class ClientHolder {
        // 复用同一个实例
        public static final OkHttpClient CLIENT = HttpClientFactory.getDefaultClient();

        public static OkHttpClient getClient() {
            return CLIENT;
        }
    }

    /**
     * 重试拦截器
     */
    public static class RetryInterceptor implements Interceptor {
        /**
         * Counts extra attempts after the first one, so a request is sent at most three times.
         */
        public int maxRetries = 2;
        public int retryCount = 0;

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // The first attempt runs outside the try, so its IOException reaches OkHttp and
            // becomes HttpClient's onFailure; only non-2xx responses are retried. Example: 500,
            // then 503, then 200 returns the 200 after two retries, and three 500s in a row return
            // the last 500.
            Request request = chain.request();
            //执行请求
            Response response = chain.proceed(request);
            // 每个请求重新计算重试次数
            int retryCount = 0;
            try {
                Logger2.debug(HttpClient.TAG, "请求url= " + request.url() + ", 是否成功 : " + response.isSuccessful() + " ,User-Agent : " + request.header("User-Agent"));

                while (!response.isSuccessful() && retryCount < maxRetries) {
                    try {
                        // The previous response is closed before proceeding again, which frees its
                        // connection.
                        closeResponse(response);
                        retryCount++;

                        Logger2.error(HttpClient.TAG, "请求失败,url= " + request.url() + " ,重试第 " + retryCount + " 次");
                        response = chain.proceed(request);
                    } catch (Throwable e) {
                        Logger2.error(HttpClient.TAG, "OkHttpUtils重试异常: " + e);
                        break;
                    }
                }
            } catch (Throwable e) {
                Logger2.error(HttpClient.TAG, "OkHttpUtils内部重试出现异常: " + e);
            }
            return response;
        }

        /**
         * 关闭响应对象，释放资源
         */
        public final void closeResponse(Response response) {
            // An error while closing is only logged, so it never stops the retry loop.
            try {
                if (null != response && null != response.body()) {
                    response.close();
                }
            } catch (Throwable e) {
                Logger2.error(HttpClient.TAG, "OkHttpUtils重试关闭response异常: " + e);
            }
        }
    }


    /**
     * 获取共享的OkHttpClient实例
     */
    public static OkHttpClient getSharedClient() {
        return ClientHolder.getClient();
    }


    /**
     * 获取默认的OkHttpClient实例
     */
    public static OkHttpClient getDefaultClient() {
        // Builds a new client on every call; only ClientHolder keeps one.
        return buildDefaultClient();
    }

    /**
     * 构建基础的OkHttpClient实例
     */
    public static OkHttpClient buildDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(CONNECTION_POOL)
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor());

        return builder.build();
    }

    /**
     * 构建自定义超时时间的OkHttpClient实例
     */
    public static OkHttpClient buildClient(int readTimeoutMillis) {
        // The single argument sets the connect, read and write timeouts alike, not only the read
        // timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(CONNECTION_POOL)
                .connectTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor());

        return builder.build();
    }
}
