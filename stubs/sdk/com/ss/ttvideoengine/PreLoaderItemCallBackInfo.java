// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.source.DirectUrlSource;

public class PreLoaderItemCallBackInfo {
    public static final int KEY_IS_PRELOAD_END_SUCCEED = 2;
    public static final int KEY_IS_PRELOAD_END_FAIL = 3;
    public static final int KEY_IS_PRELOAD_END_CANCEL = 5;

    public static class DataInfo {
        public String mVideoId;
        public String mKey;
        public String mLocalFilePath;
        public long mMediaSize;
        public long mCacheSizeFromZero;
    }

    private final int key;
    public DataInfo preloadDataInfo;

    PreLoaderItemCallBackInfo(int key, DirectUrlSource source) {
        this.key = key;
        if (source != null) {
            preloadDataInfo = new DataInfo();
            preloadDataInfo.mVideoId = source.vid();
        }
    }

    public int getKey() { return key; }
}
