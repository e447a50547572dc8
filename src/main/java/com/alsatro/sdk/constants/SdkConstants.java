/*
 * Holds SDK-wide constants: delays, timeouts and intervals, a screen size, a visibility ratio,
 * retry and request limits, and string keys and templates. Units follow the name suffix, so
 * SHORT_DELAY_MS is 1000 ms while SPLASH_TIMEOUT_SEC is 30 seconds. Minute and second values are
 * converted with TimeUnit, so CACHE_EXPIRE_MS is 5 × 60000 = 300000 ms and SESSION_TIMEOUT_MS is
 * 3000000 ms. MAX_PENDING_REQUESTS is the only field not declared final, so code can change it at
 * runtime.
 */
package com.alsatro.sdk.constants;

import java.util.concurrent.TimeUnit;

/**
 * 主要配置一些常量
 */

public class SdkConstants {

    /**
     * 竞价价格宏
     */
    public static final String AUCTION_PRICE_MACRO = "${AUCTION_PRICE}";

    /**
     * 跳转地址的键
     */
    public static final String WEB_URL_KEY = "web_url";

    /**
     * 短期延迟,单位为毫秒
     */
    public static final int SHORT_DELAY_MS = 1000;

    /**
     * 请求超时时间, 单位为毫秒
     */
    public static final int REQUEST_TIMEOUT_MS = 8000;

    /**
     * 下载临时文件的后缀
     */
    public static final String DOWNLOAD_SUFFIX = ".download";

    /**
     * 屏幕宽高 1080*1920
     */
    public static final int SCREEN_WIDTH = 1080;
    /**
     * With SCREEN_WIDTH this gives a 1080 by 1920 portrait size, a 9:16 ratio.
     */
    public static final int SCREEN_HEIGHT = 1920;

    /**
     * 信息流广告的自动刷新时间 单位为秒
     */
    public static final int FEED_REFRESH_SEC = 15;

    /**
     * 本地Host
     */
    public static final String LOCALHOST_IPV6 = "::1";

    /**
     * 开屏广告跳过倒计时 单位为秒
     */
    public static final int SPLASH_TIMEOUT_SEC = 30;

    /**
     * 动画时长, 毫秒为单位
     */
    public static final int ANIM_DURATION_MS = 500;


    /**
     * Native广告可视面积,只要超过此比例就认为可视
     */
    public static final float VISIBLE_AREA_RATIO = 0.4f;

    /**
     * SDK协议版本
     */
    public static final String SDK_PROTOCOL_VERSION = "1.2";

    /**
     * 最大重试次数
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Html的Wrapper模板
     */
    public static final String HTML_WRAPPER_FORMAT = "<html> <body style='margin:0;padding:0'>%s</body></html>";

    /**
     * 轮询时间间隔
     */
    public static final long POLL_INTERVAL_MS = 100L;

    /**
     * 缓存过期时间, 毫秒为单位
     */
    public static final long CACHE_EXPIRE_MS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Session有效期, 毫秒为单位
     */
    public static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(50);

    /**
     * 计时器的时间间隔, 毫秒为单位
     */
    public static final long TICK_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);

    /**
     * 广告加载超时时间
     */
    public static final long LOAD_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * 默认的广告请求最大个数
     */
    public static int MAX_PENDING_REQUESTS = 30;
}
