// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
