/*
 * Runs one action sent by the banner's JavaScript bridge against the bridge's current banner view,
 * dispatching on the action name. Clicks reach the banner's listener only after a recorded user
 * touch or when the ad response enables auto redirect. Image impressions set the shared load state
 * under its write lock. They then report load and impression at most once each, using flags on the
 * banner, and cancel the pending timeout task. After dispatch, "close" and "goBack" close the
 * bridge, even when no banner view is attached.
 */
package com.vallania.sdk.base.common.webview;

import com.vallania.sdk.base.common.banner.BannerAdView;
import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.banner.BannerTimeoutTask;
import com.vallania.sdk.base.common.banner.LoadState;
import com.vallania.sdk.base.common.executor.ExecutorProvider;
import com.vallania.sdk.base.common.executor.MainThreadExecutor;
import com.vallania.sdk.base.common.logging.log.DeveloperLog;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;

/** Handles a single action sent from the banner's javascript. */

public final class JsActionRunnable implements Runnable {
    /**
     * Bridge whose bannerView is read when the action runs and which is closed for close and
     * goBack.
     */
    public final JsBridge owner;
    public final String action;
    /**
     * Action arguments, read with opt getters so a missing key yields an empty string or the given
     * default.
     */
    public final JSONObject params;

    public JsActionRunnable(JsBridge owner, String action, JSONObject params) {
        this.owner = owner;
        this.action = action;
        this.params = params;
    }

    @Override
    public final void run() {
        BannerAdView bannerView = owner.bannerView;
        // The label lets an unconfirmed click skip the listener with break while still reaching
        // the close/goBack check below.
        handleAction:
        {
            if (bannerView != null) {
                if ("close".equals(action)) {
                    if (params != null) {
                        params.optString("position");
                    }
                } else if ("close_visible".equals(action)) {
                    params.optInt("visible", 0);
                } else if ("click".equals(action)) {
                    params.optString("position");
                    String url = params.optString("url");
                    AdWebView webView = bannerView.webView;
                    AdResponse adResponse = bannerView.adResponse;
                    // A null web view fails this check, so the click goes straight to the listener
                    // without any touch test.
                    if (webView instanceof AdWebView) {
                        // only redirect after a real touch, unless auto redirect is enabled
                        if (!webView.isUserTouched()) {
                            // With no recorded touch, a null response or auto 0 drops the click;
                            // auto 1 forwards it anyway.
                            if (adResponse == null || adResponse.getAuto() == 0) {
                                DeveloperLog.LogD("click, but not click Redirect, return");
                                break handleAction;
                            }
                        } else {
                            // Clears the recorded touch timestamp once a touched click is handled.
                            webView.setViewTouchTimestamp(-1L);
                        }
                    }
                    Object listener = bannerView.listener;
                    if (listener != null) {
                        ((BannerListener) listener).onAdClicked(url);
                    }
                } else if (!"js_load_success".equals(action)) {
                    if ("js_load_failed".equals(action)) {
                        String errorMsg;
                        if (params != null) {
                            errorMsg = params.optString("message");
                        } else {
                            errorMsg = "";
                        }
                        // The message is empty when no params were sent, and it is passed on to
                        // the banner's failure handling.
                        DeveloperLog.LogD("AdView", "js_load_failed errorMsg=" + errorMsg);
                        bannerView.onLoadFailed(new ComponentError(40003, errorMsg));
                    } else if ("onLoad".equals(action)) {
                        LoadState loadState = bannerView.loadState;
                        // Only acquires and releases the write lock, so this waits for any current
                        // lock holder and changes no state.
                        loadState.lock.writeLock().lock();
                        loadState.lock.writeLock().unlock();
                    } else if ("image_imp".equals(action)) {
                        LoadState loadState = bannerView.loadState;
                        loadState.lock.writeLock().lock();
                        // The finally block releases the write lock even if the update throws.
                        try {
                            loadState.imageLoaded = true;
                        } finally {
                            loadState.lock.writeLock().unlock();
                        }
                        // The loadReported flag makes the load report happen at most once per
                        // banner; a destroyed banner receives no callback.
                        if (!bannerView.isDestroyed() && !bannerView.loadReported) {
                            bannerView.loadReported = true;
                            MainThreadExecutor mainExecutor = ExecutorProvider.mainExecutor;
                            BannerTimeoutTask timeoutTask = bannerView.timeoutTask;
                            if (timeoutTask != null) {
                                // Removing the task from the main handler keeps the timeout from
                                // running after the load has been reported.
                                mainExecutor.handler.removeCallbacks(timeoutTask);
                            }
                            Object listener = bannerView.listener;
                            if (listener != null) {
                                ((BannerListener) listener).onAdLoaded();
                            }
                        }
                        // Impression reporting is checked separately with its own flag, so it
                        // fires once even if the load was already reported earlier.
                        if (!bannerView.isDestroyed() && !bannerView.impressionReported) {
                            bannerView.impressionReported = true;
                            Object listener = bannerView.listener;
                            if (listener != null) {
                                ((BannerListener) listener).onAdImpression();
                            }
                        }
                    }
                }
            }
        }

        // js is close, or is goBack
        if ("close".equals(action) || "goBack".equals(action)) {
            // Runs after the labelled block for every outcome, including a null banner view or a
            // dropped click.
            owner.close();
        }
    }
}
