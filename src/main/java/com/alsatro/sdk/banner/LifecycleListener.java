/*
 * Pauses the banner video when the host stops. After 100 ms on the main handler it registers a
 * FocusListener on the video container, so that regaining window focus resumes playback. Nothing
 * happens if the container is null when the host stops.
 */
package com.alsatro.sdk.banner;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.lifecycle.LifecycleCallback;

public class LifecycleListener implements LifecycleCallback {

    public final BannerVideoAd bannerVideoAd;

    public LifecycleListener(BannerVideoAd bannerVideoAd) {
        this.bannerVideoAd = bannerVideoAd;
    }

    @Override
    public void onStop() {
        try {
            // 暂停播放,延迟监听窗口焦点
            if (bannerVideoAd.container != null) {
                // The focus listener is added through a 100 ms delayed post, while the pause below
                // runs immediately.
                PlatformSdk.MainHandler.get().postDelayed(
                        () -> addFocusListener()
                        , 100L
                );
                bannerVideoAd.pause();
            }
        } catch (Throwable th) {
            ErrorReporter.report(bannerVideoAd.logTag + "Web重定向暂停计时后,监测焦点出现异常 : ", th);
        }
    }

    /**
     * 监测窗口焦点变化
     */
    private void addFocusListener() {
        bannerVideoAd.container.getViewTreeObserver().addOnWindowFocusChangeListener(new FocusListener(this));
    }
}
