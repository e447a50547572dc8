/*
 * Fixed values for networking: the configuration endpoint, a retry limit, a header name and a
 * cache lifetime of 15 days in milliseconds.
 */
package com.alsatro.sdk.constant;

import java.util.concurrent.TimeUnit;

public class ApiConstants {

    /**
     * 配置请求
     */
    public static final String CONFIG_URL = "https://sdk-oversea.example/api/configuration";
    public static final int MAX_RETRY_COUNT = 4;
    // User-Agent请求头
    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * 缓存的有效期,毫秒
     */
    public static final long CACHE_EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(15L);


}
