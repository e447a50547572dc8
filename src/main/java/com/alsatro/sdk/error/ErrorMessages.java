/*
 * Returns fixed error codes and messages for failed requests, network errors and retry-later
 * cases, using codes -6001 to -6003; RewardVideoCache uses the same -6001 as a literal.
 */
package com.alsatro.sdk.error;

/**
 * 错误码与错误信息
 */
public class ErrorMessages {

    /**
     * 获取请求失败错误信息
     */
    public static String getRequestFailedMessage() {
        return "请求失败";
    }

    /**
     * 获取请求失败错误码
     */
    public static int getRequestFailedCode() {
        return -6001;
    }

    /**
     * 获取网络错误码
     */
    public static int getNetworkErrorCode() {
        return -6002;
    }

    /**
     * 获取网络错误信息
     */
    public static String getNetworkErrorMessage() {
        return "网络连接失败，请检查网络后重试";
    }

    /**
     * 获取重试错误码
     */
    public static int getRetryErrorCode() {
        return -6003;
    }

    /**
     * 获取稍后再试错误信息
     */
    public static String getRetryLaterMessage() {
        return "请求失败，稍后再试";
    }

}
