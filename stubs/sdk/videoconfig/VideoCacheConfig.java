// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package videoconfig;

import android.content.Context;

public class VideoCacheConfig {
    public final String cacheDir;
    public final long maxSize;

    private VideoCacheConfig(String cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    public static class Builder {
        private String cacheDir;
        private long maxSize;

        public Builder(Context context) { cacheDir = context.getCacheDir().getAbsolutePath(); }
        public Builder cacheDir(String dir) { cacheDir = dir; return this; }
        public Builder maxSize(long size) { maxSize = size; return this; }
        public VideoCacheConfig build() { return new VideoCacheConfig(cacheDir, maxSize); }
    }
}
