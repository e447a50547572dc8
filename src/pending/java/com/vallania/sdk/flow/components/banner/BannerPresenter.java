/*
 * Drives one banner ad from setup to teardown. It hooks the close, "not interested" and logo views
 * of a BannerViewContainer, then builds either an MRAID view or an HTML BannerState inside the
 * container's web area. It also acts as that view's BannerListener for load, show, click and error
 * callbacks. Each callback records a TrackEvent through EventTracker, and outcomes go either to
 * the flow ComponentCallback as typed ComponentMessages or to the AdEventDispatcher on the
 * ComponentContext. startLoading creates adView, and onWebLoadStart stamps loadStartTime for the
 * later duration fields. destroy clears pending main-thread work and tears down the view and
 * container.
 */
package com.vallania.sdk.flow.components.banner;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.ImageView;

import com.vallania.sdk.R;
import com.vallania.sdk.ads.banner.LogText;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.TextUtil;
import com.vallania.sdk.base.common.banner.BannerListener;
import com.vallania.sdk.base.common.banner.BannerState;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.mraid.MraidAdView;
import com.vallania.sdk.base.common.setting.SettingsHolder;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.AdEventDispatcher;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.api.ViewControlApiProvider;
import com.vallania.sdk.flow.components.helper.BannerDisplayHelper;
import com.vallania.sdk.flow.context.ComponentContext;
import com.vallania.sdk.flow.executor.ComponentCallback;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.track.EventTracker;
import com.vallania.sdk.track.TrackEvent;
import com.vallania.sdk.utils.ComponentContextUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as the web view's BannerListener, a view-control click listener for tagged close views,
 * and the plain click listener for the three container views wired in the constructor.
 */
public final class BannerPresenter implements BannerListener, ViewControlApiProvider.ViewControlClickListener, View.OnClickListener {

    /**
     * Each method that uses this casts it to BannerViewContainer. Only the constructor checks with
     * instanceof first, so in practice this holder is expected to be a container.
     */
    public final BannerViewHolder viewHolder;
    public final ComponentContext adContext;

    public final AdResponse adResponse;

    /**
     * Flow sink for the banner_show, template_click and dravivan_choice_click messages, and the
     * target of finish() when the banner closes. Every use checks it for null first.
     */
    public final ComponentCallback eventExecutor;

    public final JSONObject config;
    /**
     * Bound to the main looper, so the delayed showCloseButton runs on the UI thread. destroy
     * removes every callback posted here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by initWebView to a MraidAdView or a BannerState. It stays null until then, and the show
     * and destroy paths check for that.
     */
    public com.vallania.sdk.base.common.view.BaseAdView adView;
    /**
     * Copied from the ad response in startLoading and used in seconds. A countdown of 5 posts the
     * close-button reveal 5 * 1000 = 5000 ms later.
     */
    public long countdownSeconds;
    /**
     * Stamped from elapsedRealtime in onWebLoadStart. If success or failure is reported before any
     * start, it is still 0, and the duration becomes the time since boot.
     */
    public long loadStartTime;

    /**
     * Wires click listeners only when the holder is a container with a root view. Each of the
     * three views is optional. Any lookup failure is logged rather than thrown, so construction
     * always completes.
     */
    public BannerPresenter(BannerViewHolder holder, ComponentContext adContext, AdResponse adResponse, ComponentCallback eventExecutor, JSONObject config) {
        this.viewHolder = holder;
        this.adContext = adContext;
        this.adResponse = adResponse;
        this.eventExecutor = eventExecutor;
        this.config = config;
        if (holder != null) {
            try {
                // Only BannerViewContainer exposes rootView, so any other holder gets no click
                // listeners at all.
                if (holder instanceof BannerViewContainer) {
                    View rootView = ((BannerViewContainer) holder).rootView;
                    if (rootView != null) {
                        View closeImageView = rootView.findViewById(R.id.banner_close);
                        if (closeImageView != null) {
                            closeImageView.setOnClickListener(this);
                        }
                        View notInterestedView = rootView.findViewById(R.id.tv_close_not_interested);
                        if (notInterestedView != null) {
                            notInterestedView.setOnClickListener(this);
                        }
                        View adLogoView = rootView.findViewById(R.id.banner_right_top_logo);
                        if (adLogoView != null) {
                            adLogoView.setOnClickListener(this);
                        }
                    }
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [TemplatePlayComponent] registerControlView Failed: ", e));
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onPageFinished ");
        EventTracker.getInstance().track(new TrackEvent(adContext, "web_page_finished")
                .put("web_load_type", (this.adResponse != null && this.adResponse.isMraid()) ? "mraid" : "html")
                .put("webview_url", url));
    }

    @Override
    public void onWebAutoLoad(String url) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, TextUtil.join("    >> [BannerPresenter] onCheckedAuto url: ", url));
        // Records a URL the web view reported loading on its own, tagged with the same mraid/html
        // load type as the other web events.
        EventTracker.getInstance().track(new TrackEvent(adContext, "web_auto")
                .put("web_load_type", adResponse.isMraid() ? "mraid" : "html")
                .put("auto_url", url));
    }

    @Override
    public void onWebLoadStart() {
        try {
            // elapsedRealtime is monotonic and unaffected by wall-clock changes. onWebLoadSuccess
            // and onShowFailed subtract this value to get load durations.
            loadStartTime = SystemClock.elapsedRealtime();
            EventTracker.getInstance().track(new TrackEvent(adContext, "web_load_start")
                    .put("web_load_type", adResponse.isMraid() ? "mraid" : "html")
                    .put("start_time", loadStartTime));
            // Asks the tracking API, by the name "trackAdLoad", to act for this ad context. A
            // failure is logged together with any tracking failure above.
            TrackingApiProvider.invoke(adContext, "trackAdLoad");
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] onLoadStart Failed: ", e));
        }
    }

    @Override
    public void onWebLoadSuccess() {
        try {
            if (adView != null) {
                if (adView instanceof MraidAdView) {
                    MraidAdView mraidView = (MraidAdView) adView;
                }
            }
            EventTracker.getInstance().track(new TrackEvent(adContext, "web_load_success")
                    .put("web_load_type", adResponse.isMraid() ? "mraid" : "html")
                    .put("duration", (SystemClock.elapsedRealtime() - loadStartTime)));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] callbackAdLoad Failed: ", e));
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdLoad");
    }

    /**
     * Runs from the "not interested" view and from a tagged close view. The order is: track the
     * close, report it for banner-type responses, let the container close, dispatch onAdClose, and
     * finally finish the flow.
     */
    public void closeBanner() {
        EventTracker.getInstance().track(new TrackEvent(adContext, "close")
                .put("close_type", "button_click")
                .put("is_rewarded", false));

        // 内部模版广告 上报关闭
        if (adResponse != null && adResponse.isBannerAdType()) {
            ComponentContextUtils.reportClose(adContext);
        }

        BannerViewHolder holder = viewHolder;
        if (holder != null) {
            // This cast is unchecked. A failure here happens before the try, so it reaches the
            // caller.
            BannerViewContainer container = (BannerViewContainer) holder;
            try {
                // The container closes before onAdClose is dispatched. If onCloseBanner throws,
                // the dispatch is skipped, but the finish below still runs.
                container.onCloseBanner();
                ComponentContext containerContext = container.adContext;
                if (containerContext != null) {
                    AdEventDispatcher callback = containerContext.eventDispatcher;
                    if (callback != null) {
                        callback.dispatch("onAdClose", null);
                    }
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerViewContainer] onCloseBanner Failed: ", e));
            }
        }
        if (this.eventExecutor != null) {
            // Finishing the executor comes last, so the flow ends only after close reporting and
            // UI teardown were attempted.
            this.eventExecutor.finish();
        }
    }

    /**
     * Chooses the renderer from isMraid. The MRAID path needs the application context and throws
     * "context is null" without one. The HTML path gives BannerState the web container directly.
     * Failures are logged and rethrown, so startLoading stops before scheduling the countdown.
     */
    public void initWebView() throws Exception {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, " interstitial banner isMraid=" + adResponse.isMraid());
            if (adResponse.isMraid()) {
                MraidAdView mraidView = new MraidAdView(AppContextHolder.getInstance().getContext(), this.adResponse);
                Context c = AppContextHolder.getInstance().getContext();
                if (c != null) {
                    // adView is assigned before load, so callbacks fired while loading, such as
                    // onWebAdShow reading the WebView, can already see it.
                    adView = mraidView;
                    mraidView.setContext(c);
                    // The listener is registered before load so that no load callback goes
                    // unheard.
                    mraidView.setAdViewListener(this);
                    mraidView.load(adContext);
                    BannerViewContainer container = (BannerViewContainer) viewHolder;
                    // The MRAID view has to be added to the container by hand. BannerState
                    // received the container in its constructor instead.
                    container.webContainer.addView(mraidView.getAdView());
                } else {
                    throw new Exception("context is null");
                }
            } else {
                // BannerState is given the container's web area and the response, then loads with
                // this presenter as its listener.
                BannerState bannerState = new BannerState(((BannerViewContainer) viewHolder).webContainer, adResponse);
                adView = bannerState;
                bannerState.listener = this;
                bannerState.load(adContext);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] initWebView Failed: ", e));
            throw e;
        }
    }

    @Override
    public void onWebAdShow() {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdShow");
            EventTracker.getInstance().track(new TrackEvent(this.adContext, "web_ad_show"));
            if (this.eventExecutor != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callback banner_show!");
                ComponentCallback callback = this.eventExecutor;
                com.vallania.sdk.flow.model.ComponentMessage message = new com.vallania.sdk.flow.model.ComponentMessage();
                message.type = "banner_show";
                message.params.put("config", this.config);
                callback.execute(message);
            }

            if (this.adContext != null) {
                AdEventDispatcher callback = this.adContext.eventDispatcher;
                if (callback != null) {
                    callback.dispatch("onAdShow", null);
                }
            }

            if (adView != null) {
                WebView webView = adView.getWebView();
                if (webView != null) {
                    ComponentContextUtils.attachWebView(this.adContext, webView);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] callbackAdShow Failed: ", e));
        }
    }

    @Override
    public void onStartClicked() {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onAdsStartClicked");
    }

    public void showCloseButton() {
        // Posted by startLoading after the countdown for non-banner responses. close_button_show
        // is tracked whenever a holder exists, even if its close button is null.
        BannerViewHolder holder = viewHolder;
        if (holder != null) {
            ImageView closeView = ((BannerViewContainer) holder).closeButton;
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
            EventTracker.getInstance().track(new TrackEvent(adContext, "close_button_show"));
        }
    }

    public void startLoading() {
        // The order matters: visibility metrics first, then the web view, then the countdown. If
        // initWebView throws, the catch skips the countdown, and neither the close button nor the
        // display helper is set up.
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] start loading");
            this.trackVisibleMetrics();
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                if (context.getResources() != null && context.getResources().getConfiguration() != null) {
                    int orientation = context.getResources().getConfiguration().orientation;
                }
            }
            this.initWebView();
            AdResponse response = adResponse;
            if (response != null) {
                countdownSeconds = response.getCountdown();
                // Banner-type responses get no timed close button. BannerDisplayHelper takes the
                // same handler, so destroy also clears anything it posts there.
                if (!adResponse.isBannerAdType()) {
                    // The delay is in milliseconds. A countdown of 3 shows the button after 3000
                    // ms, and 0 posts it for the next looper pass.
                    handler.postDelayed(this::showCloseButton, countdownSeconds * 1000);
                } else {
                    BannerDisplayHelper.setup(adContext, viewHolder, handler);
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to start banner loading", e);
        }
    }

    public void reportAdClick() {
        // Dispatches adClick, then tracks click_start with a wall-clock timestamp rather than
        // elapsedRealtime. A null adContext throws inside the try, so the tracking step still
        // runs.
        try {
            AdEventDispatcher callback = this.adContext.eventDispatcher;
            if (callback != null) {
                callback.dispatch("adClick", null);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] Failed send ad click: ", e));
        }

        EventTracker.getInstance().track(new TrackEvent(adContext, "click_start")
                .put("click_start_time", System.currentTimeMillis()));
    }

    public void trackVisibleMetrics() {
        // The local loadStartTime shadows the field. The start time here comes from the context's
        // "loadStartTime" value, not from onWebLoadStart.
        try {
            long loadStartTime = 0;
            if (this.adContext != null) {
                // 从存储中获取加载开始时间
                loadStartTime = (long) this.adContext.getValue("loadStartTime");
            }
            // 上报广告可见时长指标
            double visibleThreshold = SettingsHolder.provider.getSettings().visibilityThreshold;
            long visibleTime = SettingsHolder.provider.getSettings().visibilityDuration;
            EventTracker.getInstance().track(new TrackEvent(this.adContext, "view_visible")
                    .put("duration", (SystemClock.elapsedRealtime() - loadStartTime))
                    .putExtra("visibility_threshold", visibleThreshold)
                    .putExtra("visibility_duration", visibleTime));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [VideoPlayPresenter] tracVisibleMetrics Failed: ", e));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The close icon does not close the banner. It only reveals the close-options view.
            // Closing happens through "not interested", and the logo sends a choice click.
            int id = v.getId();
            if (id == R.id.banner_close) {
                try {
                    // This event is built with the ad response as well as the context. If it
                    // fails, the failure is logged and the options view is still shown.
                    TrackEvent firstCloseEvent = new TrackEvent(this.adResponse, this.adContext, "banner_first_close");
                    EventTracker.getInstance().track(firstCloseEvent);
                } catch (Exception e) {
                    VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerVideoComponent] trackBannerContainerCreateSuccess Failed: " + e);
                }
                BannerViewHolder holder = viewHolder;
                if (holder != null) {
                    View closeContainer = ((BannerViewContainer) holder).closeOptionsView;
                    if (closeContainer != null) {
                        closeContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else if (id == R.id.tv_close_not_interested) {
                closeBanner();
            } else if (id == R.id.banner_right_top_logo) {
                reportChoiceClick();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [VideoPlayPresenter] onViewClick Failed: ", e));
        }
    }

    @Override
    public void onRenderProcessGone(RenderProcessGoneDetail detail, boolean isShowing) {
        if (Build.VERSION.SDK_INT >= 26) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onRenderProcessGone isCrash: " + detail.didCrash());
        }
        this.reportShowError(new ComponentError(40001), isShowing);

        String status = "unknown";
        if (detail != null && Build.VERSION.SDK_INT >= 26) {
            status = detail.didCrash() ? "crash" : "system";
        }
        EventTracker.getInstance().track(new TrackEvent(adContext, "web_render_gone")
                .put("web_load_type", (adResponse.isMraid() ? "mraid" : "html"))
                .put("status", status)
                .put("ad_is_showing", false));
    }

    public void reportShowError(ComponentError err, boolean adIsShowing) {
        // Errors are dispatched only before the ad is showing and only when they are non-null.
        // Once the ad is visible, this method does nothing.
        if (!adIsShowing && err != null) {
            try {
                if (this.adContext != null) {
                    AdEventDispatcher callback = this.adContext.eventDispatcher;
                    if (callback != null) {
                        callback.dispatch("onShowError", err);
                    }
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] failedHandler failed, e:", e));
            }
        }
    }

    @Override
    public void onTemplateClick(String url) {
        try {
            reportAdClick();
            if (this.eventExecutor != null) {
                ComponentCallback callback = this.eventExecutor;
                com.vallania.sdk.flow.model.ComponentMessage message = new com.vallania.sdk.flow.model.ComponentMessage();
                message.type = "template_click";
                message.params.put("config", this.config);
                message.params.put("clickUrl", url);
                message.resultListener = new ClickEventListener(this);
                callback.execute(message);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] callbackAdClick Failed: ", e));
        }
    }

    @Override
    public void onWebViewReceivedError(boolean isForMainFrame, String description, String url, int errorCode) {

        // The default locale affects only the log text. The tracked event carries the raw frame
        // flag, code, description and URL.
        String msg = String.format(Locale.getDefault(),
                "isMainFrame:%b, errorCode:%d, desc:%s, url:%s",
                isForMainFrame, errorCode, description, url);

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onWebViewReceivedError msg: " + msg);

        EventTracker.getInstance().track(new TrackEvent(adContext, "webview_received_error")
                .put("is_main_frame", isForMainFrame)
                .put("error_code", errorCode)
                .put("describe", description)
                .put("webview_url", url)
        );
    }

    @Override
    public void onShowFailed(ComponentError error, boolean adIsShowing) {
        // A null error makes toString throw, so nothing is reported or tracked for that call.
        // Otherwise the show error is forwarded and two events are sent: web_native_safety and
        // web_load_failed.
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdShowFailed error=" + error.toString() + ", isShowing=" + adIsShowing);
            this.reportShowError(error, adIsShowing);
            if (adResponse != null) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] callbackAdShowFailed templateUrl=" + adResponse.getTemplateUrl());
                EventTracker.getInstance().track(new TrackEvent(adContext, "web_native_safety")
                        .put("web_load_type", (this.adResponse.isMraid() ? "mraid" : "html")));

                // A start at 4000 ms and a failure at 6500 ms give a duration of 2500.
                long duration = SystemClock.elapsedRealtime() - loadStartTime;
                EventTracker.getInstance().track(new TrackEvent(adContext, "web_load_failed")
                        .put("web_load_type", (this.adResponse.isMraid() ? "mraid" : "html"))
                        .put("duration", duration));
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] callbackAdShowFailed failed, e:", e));
        }
    }

    public void reportChoiceClick() {
        // Sends the flow a dravivan_choice_click message carrying only the config. A null executor
        // means the click is dropped.
        try {
            ComponentCallback callback = this.eventExecutor;
            if (callback != null) {
                com.vallania.sdk.flow.model.ComponentMessage message = new com.vallania.sdk.flow.model.ComponentMessage();
                message.type = "dravivan_choice_click";
                message.params.put("config", this.config);
                callback.execute(message);
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [VideoPlayPresenter] trackingClick Failed: ", e));
        }
    }

    @Override
    public void onWebViewReceivedHttpError(boolean isForMainFrame, String description, String url, int errorCode) {

        String msg = String.format(Locale.getDefault(),
                "isMainFrame:%b, errorCode:%d, desc:%s, url:%s",
                isForMainFrame, errorCode, description, url);

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onWebViewReceivedHttpError msg: " + msg);

        EventTracker.getInstance().track(new TrackEvent(adContext, "webview_received_http_error")
                        .put("is_main_frame", isForMainFrame)
                        .put("error_code", errorCode)
                        .put("describe", description)
                        .put("webview_url", url)
        );
    }

    @Override
    public void onWebViewReceivedSslError(int primaryError, String certificate, String url) {
        String msg = String.format(Locale.getDefault(),
                "primaryError:%d, certificate:%s, url:%s",
                primaryError, certificate, url);

        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] onWebViewReceivedSSLError msg: " + msg);

        EventTracker.getInstance().track(new TrackEvent(adContext, "webview_received_ssl_error")
                        .put("error_code", primaryError)
                        .put("describe", certificate)
                        .put("webview_url", url)
        );
    }

    @Override
    public void onCloseViewClick(View view, float x, float y) {
        if (view != null && view.getTag() != null) {
            try {
                String tag = String.valueOf(view.getTag());
                if (tag.hashCode() == -482422595 && tag.equals("closeView")) {
                    closeBanner();
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] onViewClick Failed: ", e));
            }
        }
    }

    public void destroy() {
        // Pending handler work is removed first, so a queued showCloseButton cannot touch a
        // torn-down view. A separate try lets view teardown run even if this step fails.
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] destroy Failed 2: ", e));
        }
        try {
            // adView is destroyed before the container. If it throws, the container's destroy in
            // the same try is skipped.
            if (adView != null) {
                adView.destroy();
            }
            if (viewHolder != null) {
                ((BannerViewContainer) viewHolder).destroy();
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, LogText.withError("    >> [BannerPresenter] destroy Failed 3: ", e));
        }
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [BannerPresenter] Destroyed");
    }
}
