// Stand-in for the video engine SDK (a renderer), which no registry serves: it keeps the
// engine's state so the app's player code runs, and draws no video.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.source.DirectUrlSource;

public class PreloaderURLItem {
    public interface CallBackListener {
        void onCallBackListener(PreLoaderItemCallBackInfo info);
    }

    private final DirectUrlSource source;
    private final int preloadSize;
    private CallBackListener listener;

    public PreloaderURLItem(DirectUrlSource source, int preloadSize) {
        this.source = source;
        this.preloadSize = preloadSize;
    }

    public void setCallBackListener(CallBackListener listener) { this.listener = listener; }

    void finish(int key) {
        if (listener != null) listener.onCallBackListener(new PreLoaderItemCallBackInfo(key, source));
    }
}
