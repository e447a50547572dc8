/*
 * Callback that receives either a whole response body as bytes, or an error code and message.
 */
package com.alsatro.sdk.network;

/**
 * 字节流回调接口
 */
public interface BytesCallback {
    void onSuccess(byte[] bytes);
    void onFailed(int code, String msg);
}
