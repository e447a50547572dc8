/*
 * Pauses the splash countdown when the user is taken off the page, and resumes it once the splash
 * window regains focus. onStop pauses the timers and, 100 ms later, adds a one-shot focus listener
 * to splashView's view tree. The first focus gain removes that listener and calls resumeTimer3.
 */
package com.alsatro.sdk.interstitial;

import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.listener.StopListener;
import com.alsatro.sdk.util.Logger2;

import android.view.ViewTreeObserver;

/**
 * 页面跳转后暂停倒计时,页面重新获得焦点后恢复倒计时
 */
public class SplashStopListener implements StopListener {
    private final SplashAd splashAd;

    public SplashStopListener(SplashAd ad) {
        this.splashAd = ad;
    }

    /**
     * A static nested class, so it reaches SplashAd only through the outer listener it holds.
     */
    public static class FocusChangeListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        private final SplashStopListener stopListener;

        public FocusChangeListener(SplashStopListener listener) {
            this.stopListener = listener;
        }

        @Override
        public void onWindowFocusChanged(boolean focus) {
            try {
                Logger2.verbose(stopListener.splashAd.getLogPrefix() + "======页面焦点发生变化====== " + focus);
                if (focus) {
                    if (stopListener.splashAd.splashView != null) {
                        // Removed on the first gain, so each onStop leads to one resume. Focus
                        // losses are ignored.
                        stopListener.splashAd.splashView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    }
                    stopListener.splashAd.resumeTimer3();
                }
            } catch (Throwable e) {
                ErrorReporter.report(stopListener.splashAd.getLogPrefix() + "页面焦点处理异常:", e);
            }
        }
    }

    private void registerFocusListener() {
        splashAd.splashView.getViewTreeObserver().addOnWindowFocusChangeListener(new FocusChangeListener(this));
    }

    @Override
    public void onStop() {
        try {
            if (splashAd.splashView != null) {
                // The focus listener is added 100 ms after the pause, so a focus gain inside that
                // window is not seen. Nothing happens once splashView is null, as after destroy.
                splashAd.getHandler().postDelayed(SplashStopListener.this::registerFocusListener, 100);
                splashAd.pauseTimer3();
            }
        } catch (Throwable e) {
            ErrorReporter.report(splashAd.getLogPrefix() + "Web重定向暂停计时后,监测焦点出现异常 : ", e);
        }
    }
}
