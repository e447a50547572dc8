// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineCallback {
    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {}
    default void onCurrentPlaybackTimeUpdate(TTVideoEngine engine, int currentPlaybackTime) {}
    default void onBufferStart(int reason, int afterFirstFrame, int action) {}
    default void onBufferingUpdate(TTVideoEngine engine, int percent) {}
    default void onCompletion(TTVideoEngine engine) {}
    default void onError(Error error) {}
}
