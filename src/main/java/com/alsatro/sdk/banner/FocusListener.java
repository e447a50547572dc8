/*
 * Resumes the banner video once its window regains focus, as the second half of the pause done in
 * LifecycleListener.onStop(). On a focus gain it unregisters itself from the container's view
 * tree, so each registration resumes at most once; focus loss is ignored.
 */
package com.alsatro.sdk.banner;

import android.view.ViewTreeObserver;

import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.Logger2;

public class FocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    private final LifecycleListener lifecycleListener;

    public FocusListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        try {
            Logger2.debug(lifecycleListener.bannerVideoAd.logTag + "======页面焦点发生变化====== " + hasFocus);
            if (hasFocus) {
                if (lifecycleListener.bannerVideoAd.container != null) {
                    // Unregistered before resuming so later focus changes do not resume again;
                    // when the container is null, the listener stays registered.
                    lifecycleListener.bannerVideoAd.container.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                }
                // 继续播放
                lifecycleListener.bannerVideoAd.resume();
            }
        } catch (Throwable e) {
            ErrorReporter.report(lifecycleListener.bannerVideoAd.logTag + "页面焦点处理异常:", e);
        }
    }
}
