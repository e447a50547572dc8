// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package videoconfig;

import android.content.Context;

public class VideoSdkConfig {
    public Context context;
    public String appId, channel, appName, version, region, licensePath;
    public VideoCacheConfig cacheConfig;

    public static class Builder {
        private final VideoSdkConfig config = new VideoSdkConfig();

        public Builder context(Context context) { config.context = context; return this; }
        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder channel(String channel) { config.channel = channel; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder version(String version) { config.version = version; return this; }
        public Builder region(String region) { config.region = region; return this; }
        public Builder licensePath(String path) { config.licensePath = path; return this; }
        public Builder cacheConfig(VideoCacheConfig cacheConfig) { config.cacheConfig = cacheConfig; return this; }
        public VideoSdkConfig build() { return config; }
    }
}
