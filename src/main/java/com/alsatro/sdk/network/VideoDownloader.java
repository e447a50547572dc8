/*
 * Fetches a URL's whole body with HttpClient.doGet, writes it to a file from ConfigFileStore,
 * renames that file and reports it through FileCallback. A static list, locked on the class,
 * records the URLs in flight so the same URL is not fetched twice at once. The URL leaves the list
 * when its download finishes or fails. isNetworkAvailable also acts as HttpClient's connectivity
 * check before each request.
 */
package com.alsatro.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.ConfigFileStore;
import com.alsatro.sdk.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 视频下载工具
 */
public class VideoDownloader {

    /**
     * Inside this class, it is read and changed only while the class lock is held.
     */
    public static ArrayList<String> downloadingUrls = new ArrayList<>();

    /**
     * 下载视频
     */
    public static void download(final Context context, final String url, final FileCallback callback) {
        try {
            synchronized (VideoDownloader.class) {
                if (downloadingUrls != null) {
                    // If the URL is already in the list, the method returns without calling the
                    // callback, so a second caller for the same URL gets no result.
                    if (downloadingUrls.contains(url)) {
                        Logger2.error("即将下载的视频已在下载中: " + url);
                        return;
                    } else {
                        downloadingUrls.add(url);
                        Logger2.info("正在下载中的视频:" + downloadingUrls);
                    }
                }
            }

            HttpClient.SingletonHolder.getInstance().doGet(url, new BytesCallback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // HttpClient posts this to the main thread, so the file write is handed to the
                    // PlatformSdk executor. The FileCallback is called from inside that task.
                    PlatformSdk.getExecutor().submit(() -> {
                        try {
                            File dest = ConfigFileStore.getDownloadFile(context, url);
                            try (FileOutputStream out = new FileOutputStream(dest)) {
                                out.write(bytes);
                            }

                            String fileName = dest.getName();
                            if (!TextUtils.isEmpty(fileName)) {
                                // A name shorter than nine characters throws here and is reported
                                // through the catch below. If renameTo fails, the file is returned
                                // under its original name.
                                fileName = fileName.substring(0, fileName.length() - 9); // 去掉文件名末尾的9个字符
                                File newDest = new File(dest.getParentFile(), fileName);
                                boolean ret = dest.renameTo(newDest);
                                if (ret) {
                                    dest = newDest;
                                }
                            }

                            // The URL leaves the list only after the file is written and renamed,
                            // so a repeat request for it is ignored until then.
                            synchronized (VideoDownloader.class) {
                                if (getDownloadingUrls() != null) {
                                    downloadingUrls.remove(url);
                                }
                            }

                            if (callback != null) {
                                callback.onSuccess(dest);
                            }
                        } catch (Exception e) {
                            // An exception from writing, renaming or the callback's onSuccess
                            // lands here: the URL is released and onFailed is called.
                            synchronized (VideoDownloader.class) {
                                if (getDownloadingUrls() != null) {
                                    downloadingUrls.remove(url);
                                }
                            }

                            if (callback != null) {
                                callback.onFailed("下载视频失败,数据解析异常 : " + e);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Runs on the main thread, where HttpClient posts it; the text in msg is
                    // passed on but the numeric code is dropped.
                    synchronized (VideoDownloader.class) {
                        if (getDownloadingUrls() != null) {
                            downloadingUrls.remove(url);
                        }
                    }

                    if (callback != null) {
                        callback.onFailed("下载视频失败," + msg);
                    }
                }
            });
        } catch (Throwable t) {
            // This only reports the error and releases the URL; the callback is not told.
            ErrorReporter.report("视频下载出现异常: ", t);
            synchronized (VideoDownloader.class) {
                if (downloadingUrls != null) {
                    downloadingUrls.remove(url);
                }
            }
        }
    }


    /**
     * Returns the live list itself, not a copy.
     */
    public static ArrayList getDownloadingUrls() {
        return downloadingUrls;
    }


    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the active network has internet capability and has been
        // validated. It returns false when any lookup gives null or throws, and that includes a
        // null context.
        try {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                Network network = connMgr.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = connMgr.getNetworkCapabilities(network);
                    if (nc != null) {
                        return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report("检查网络状态异常 :", t);
        }
        return false;
    }

}
