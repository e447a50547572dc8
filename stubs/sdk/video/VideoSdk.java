// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package video;

import videoconfig.VideoSdkConfig;

public class VideoSdk {
    private static VideoSdkConfig config;

    public static void init(VideoSdkConfig sdkConfig) { config = sdkConfig; }
}
