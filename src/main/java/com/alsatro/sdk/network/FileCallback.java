/*
 * Callback that receives either the downloaded file or a failure message with no code.
 */
package com.alsatro.sdk.network;

import java.io.File;

/**
 * 文件下载回调接口
 */
public interface FileCallback {
    void onSuccess(File file);
    void onFailed(String msg);
}
