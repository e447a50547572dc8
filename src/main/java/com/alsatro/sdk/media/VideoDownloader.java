/*
 * Delivers a VAST video to a listener in up to two steps: the remote URL first, then a local file.
 * The nested listener's paired callbacks forward onFileReady to onCached and onFileCached to
 * onDownloaded, so a subclass can override whichever name it uses. All the work starts in the
 * constructor; an empty URL gets onError and nothing else.
 */
package com.alsatro.sdk.media;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.network.FileCallback;
import com.alsatro.sdk.util.ConfigFileStore;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.vast.VastData;

import java.io.File;

/**
 * Makes a VAST video playable: the remote URL at once (onUrlReady), then the local file, from the
 * cache when it is already there (onFileReady/onCached with true) or once downloaded
 * (onFileCached/onDownloaded).
 */
public class VideoDownloader {

    public abstract static class VideoDownloadListener {
        public void onUrlReady(String url) {
        }

        public void onFileReady(File file, boolean cached) {
            onCached(file, cached);
        }

        public void onCached(File file, boolean needReport) {
        }

        public void onFileCached(File file) {
            onDownloaded(file);
        }

        public void onDownloaded(File file) {
        }

        public void onError(String msg) {
        }
    }

    public VideoDownloader(Context context, VastData.Root.VideoMaterial material, final String tag, final VideoDownloadListener listener) {
        String url = material == null ? null : material.getMediaFileUrl();
        if (TextUtils.isEmpty(url)) {
            listener.onError(tag + "视频链接为空");
            return;
        }
        listener.onUrlReady(url);
        File done = ConfigFileStore.getDownloadFile(context, url);
        // The finished cache file is the download file's path with the last nine characters of its
        // name removed; if it exists, no download is started.
        File cached = new File(done.getParentFile(), done.getName().substring(0, done.getName().length() - 9));
        if (cached.exists()) {
            listener.onFileReady(cached, true);
            return;
        }
        com.alsatro.sdk.network.VideoDownloader.download(context, url, new FileCallback() {
            @Override
            public void onSuccess(File file) {
                Logger2.info(tag + "视频下载完成: " + file);
                listener.onFileCached(file);
            }

            @Override
            public void onFailed(String msg) {
                Logger2.error(tag + "视频下载失败: " + msg);
            }
        });
    }
}
