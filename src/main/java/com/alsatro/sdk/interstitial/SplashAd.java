/*
 * Builds and runs a splash ad. load() posts view setup to the handler and requests a bid. On
 * success it hands the caller an AdRenderer, which later places the inflated layout in a
 * container, reports a win or loss, and renders the bid's HTML markup in a WebView. A countdown (a
 * PausableTimer, or a CountDownTimer if that cannot be built) starts when the view first becomes
 * visible and closes the ad when it ends; the skip button closes it early. Static maps keyed by a
 * per-response UUID keep the show and click callbacks to once per response, and SplashStopListener
 * pauses the countdown while the user is sent off the page.
 */
package com.alsatro.sdk.interstitial;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXSplashAdListener;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.AdLogUtil;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.render.AdRenderer;
import com.alsatro.sdk.listener.StopListener;
import com.alsatro.sdk.callback.AdResponseListener;
import com.alsatro.sdk.om.OmScriptProvider;
import com.alsatro.sdk.om.OmSessionFactory;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.tracking.AdTrackerHelper;
import com.alsatro.sdk.web.UrlOpener;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.LockHolder;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.utils.PausableTimer;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.util.TimeFormatter;
import com.alsatro.sdk.util.ViewClickListener;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.ScriptInjector;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.FriendlyObstructionPurpose;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开屏广告的View封装
 */
public class SplashAd extends BaseAd2 {
    /**
     * 上下文对象
     */
    public Context context;
    /**
     * 开屏页面
     */
    public View splashView;
    /**
     * 实例化 WebView 核心控件
     */
    public WebView webView;
    /**
     * 开屏时间水印 Logo
     */
    public TextView logoView;
    /**
     * 跳过按钮
     */
    public TextView skipView;
    /**
     * 广告请求成功后的回调
     */
    public BXSplashAdListener adListener;
    /**
     * 广告配置信息对象
     */
    public BXAdConfig adConfig;
    /**
     * 广告请求成功的对象
     */
    public AdData.BidResponse.SeatBid.Bid bid;
    /**
     * 广告实际成交的价格
     */
    public double price = 0;
    /**
     * 开屏各项广告动作的回调
     */
    public AdRenderer splashCallback;
    /**
     * 当前广告请求对象的ID
     */
    public String responseId = "";
    /**
     * 日志前缀
     */
    public final String logPrefix = "开屏->";
    /**
     * 用户交互行为监听
     */
    public AdTrackerHelper interactionTracker;
    /**
     * 开屏倒计时
     */
    public PausableTimer pausableTimer;
    /**
     * 备用定时器
     */
    public CountDownTimer fallbackTimer;
    /**
     * 备用定时器是否因暂停而被取消
     */
    private boolean fallbackPaused = false;
    /**
     * 保证每一个请求对象的广告展现和触击
     */
    public static Map<String, Boolean> exposedMap = new ConcurrentHashMap<>();
    /**
     * Both maps are static, so every SplashAd shares them. The success path in load puts the new
     * responseId with false, the first visible layout or first ACTION_UP flips it to true, and
     * destroy removes the key. A callback therefore fires at most once per response, and not at
     * all after destroy.
     */
    public static Map<String, Boolean> clickedMap = new ConcurrentHashMap<>();
    /**
     * Set from BaseAd2.getCurrentTime() when the bid response arrives. The expiry checks in
     * isReady and showInContainer, and the renderer's expire time, are all measured from it.
     * destroy resets it to 0.
     */
    public long requestTime = 0;

    /**
     * Created in onPageFinished only when the bid lists OMID_1. A non-null value means a session
     * was already started, which stops a later page load from starting another. destroy finishes
     * it and destroyWebView drops it.
     */
    public AdSession adSession;

    /**
     * 开屏广告跳过按钮的文字
     */
    public static String skipLabel = "Skip";

    /**
     * Only stores the context and config. Views are built later, when load posts setupViews, so
     * the view fields stay null until then.
     */
    public SplashAd(Context context, BXAdConfig config) {
        super(context);
        this.context = context;
        this.adConfig = config;
    }

    public static String getSkipLabel() {
        return skipLabel;
    }

    public static Map getExposedMap() {
        return exposedMap;
    }

    public static Map getClickedMap() {
        return clickedMap;
    }

    @Override
    public String getLogPrefix() {
        return logPrefix;
    }

    /**
     * 页面跳转后暂停计时的监听
     */
    public StopListener stopListener = new SplashStopListener(this);

    /**
     * 释放WebView
     */
    private void destroyWebView() {
        // Runs as a task posted from destroy, after the other fields have already been cleared.
        // Errors are therefore caught and reported here rather than thrown.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }
            adSession = null;
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "延迟销毁WebView异常 : ", e);
        }
    }

    /**
     * 安装和初始化广告View控件
     */
    private void setupViews() {
        // initView3 must run first, because initWebSettings reads the webView that initView3 takes
        // from the inflated layout.
        initView3();
        initWebSettings();
    }

    /**
     * 创建备用计时器
     */
    public final void createFallbackTimer() {
        // Called when building the PausableTimer throws, and from resumeTimer3 when pausableTimer
        // is null. It only builds the timer; startTimer3 or resumeTimer3 starts it. It runs for
        // SdkConstants.TICK_INTERVAL_MS with a tick every 1000 ms.
        try {
            Logger2.debug(logPrefix + "使用备用线路启动倒计时");
            fallbackTimer = new CountDownTimer(SdkConstants.TICK_INTERVAL_MS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick is posted to the view's handler, so the skip label is changed on
                    // that thread. With no handler the tick is only logged and the label keeps its
                    // last text.
                    if (getHandler() != null) {
                        getHandler().post(() -> updateCountdown(millisUntilFinished));
                    } else {
                        Logger2.debug(logPrefix + "Handler为空,备用定时器无法刷新UI");
                    }
                }

                /**
                 * 刷新页面倒计时
                 */
                private void updateCountdown(long millisUntilFinished) {
                    try {
                        // Rounds up to whole seconds. With 4300 ms left, 4300 / 1000 + 1 = 5, so
                        // the label reads "5s | Skip" with the default label.
                        long second = millisUntilFinished / 1000 + 1;
                        if (skipView != null) {
                            skipView.setText(second + "s | " + skipLabel);
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(logPrefix + "页面倒计时更新异常: ", e);
                    }
                }

                @Override
                public void onFinish() {
                    // Close reason 2 marks the countdown running out, as against 1 from the skip
                    // button. stopTimer3 then cancels and drops both timers.
                    if (adListener != null) {
                        adListener.onAdClose(2);
                    }
                    stopTimer3();
                }
            };
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "备用计时器创建异常 :", e);
        }
    }

    public final void initWebSettings() {
        try {
            // Throws if initView3 could not supply the WebView; the catch turns that into
            // reportError, which sends onError to the listener.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//允许js
            webView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条。默认是true。
            // 默认缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true); //启用DOM存储
            webSettings.setDatabaseEnabled(true);   //启用数据库
            webSettings.setTextZoom(100);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // 不支持缩放
            webSettings.setSupportZoom(false);
            // 不显示缩放控件
            webSettings.setBuiltInZoomControls(false);
            // File URLs may reach neither other origins nor other files; renderAd loads the
            // creative from a string.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            // Routes navigation, load errors and page completion to webViewClient, which opens
            // links externally and starts the OM-SDK session.
            webView.setWebViewClient(webViewClient);
        } catch (Throwable e) {
            reportError("initData()->异常 : " + e);
        }
    }

    /**
     * 设置事件监听
     */
    public final void initEvents() {
        try {
            // The impression is taken from layout, not from addView: it counts on the first layout
            // pass in which splashView has a visible rect on screen.
            splashView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (splashView != null && splashView.getGlobalVisibleRect(new Rect())) {
                            // Fires only when load registered this responseId with false. After
                            // flipping it to true the listener removes itself, so showing the skip
                            // button, starting the countdown, onAdShow and the billing notice each
                            // happen once per response. A missing key, as after destroy, skips all
                            // of it.
                            if (exposedMap != null && exposedMap.containsKey(responseId) && !exposedMap.get(responseId)) {
                                exposedMap.put(responseId, true);
                                splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                ActivityChecker.showView(skipView);
                                startTimer3();
                                if (adListener != null) {
                                    adListener.onAdShow();
                                }
                                if (bid != null) {
                                    // Billing uses the price stored by biddingSuccess and the
                                    // bid's burl. The price stays 0 if the ad becomes visible
                                    // without biddingSuccess having been called.
                                    BidReporter.reportBill(price, bid.getBurl(), logPrefix + "三方");
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(logPrefix + "页面曝光出现异常 : ", e);
                        // On error the listener is removed, so the failing check is not repeated
                        // on every later layout.
                        splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // Close reason 1 marks a user skip. Stopping the timers keeps the countdown from later
            // reporting a second close with reason 2.
            skipView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (adListener != null) {
                        adListener.onAdClose(1);
                    }
                    stopTimer3();
                }
            });

            // Clicks are counted on finger lift. Returning false leaves the touch to the WebView,
            // so the creative's own links still navigate through shouldOverrideUrlLoading.
            webView.setOnTouchListener((view, motionEvent) -> {
                try {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        Logger2.debug(logPrefix + "触发点击,判断是否需要回调,responseId = " + responseId + " -> " + (clickedMap != null ? clickedMap.toString() : "集合为空"));
                        // Uses the same once-per-response rule as exposure, with clickedMap: only
                        // the first ACTION_UP after load calls onAdClick.
                        if (clickedMap != null && clickedMap.containsKey(responseId) && !clickedMap.get(responseId)) {
                            clickedMap.put(responseId, true);
                            synchronized (LockHolder.class) {
                            }
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                        }
                    }
                } catch (Throwable e) {
                    ErrorReporter.report(logPrefix + "WebView触摸异常: ", e);
                }
                return false;
            });
            // Passes stopListener along with the logo, just as shouldOverrideUrlLoading does for
            // page links.
            UrlOpener.bindLogo(context, logoView, logPrefix, stopListener);
        } catch (Throwable e) {
            reportError("initEvent()->异常 : " + e);
        }
    }

    /**
     * 初始化视图容器
     */
    public final void initView3() {
        try {
            // Inflated with no parent. showInContainer detaches it from any earlier parent before
            // adding it to the caller's container.
            splashView = LayoutInflater.from(context).inflate(R.layout.bx_ads_splash, null);
            webView = splashView.findViewById(R.id.bx_ads_splash_web);
            logoView = splashView.findViewById(R.id.bx_ads_splash_logo);
            skipView = splashView.findViewById(R.id.bx_ads_splash_skip);
            RelativeLayout skipParent = splashView.findViewById(R.id.bx_ads_splash_skip_parent);
            FrameLayout.LayoutParams skipParams = (FrameLayout.LayoutParams) skipParent.getLayoutParams();
            // 适配屏幕边缘位置
            int statusBarHeight = ActivityChecker.getStatusBarHeight(context);
            int skipRightMargin = ActivityChecker.dp2px(context, 15.0f);
            // Keeps the skip button clear of the status bar. In portrait the status bar height
            // becomes the top margin and 15 dp the right margin; in landscape the two are swapped.
            if (ActivityChecker.isPortrait(context)) {
                skipParams.topMargin = statusBarHeight;
                skipParams.rightMargin = skipRightMargin;
            } else {
                skipParams.topMargin = skipRightMargin;
                skipParams.rightMargin = statusBarHeight;
            }
            skipParent.setLayoutParams(skipParams);
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            int wantHeight = adConfig.getHeight();
            int screenHeight = TimeFormatter.getScreenHeight(context);
            // A configured height well below three quarters of the screen is replaced by the full
            // screen height. With a 2400 px screen the cut-off is 1800 - 10 = 1790: a configured
            // 1700 becomes 2400, while 1795 is kept.
            int screenHeight75 = (int) (screenHeight / 4.0f * 3);
            if (wantHeight < screenHeight75 - 10) {
                layoutParams.height = screenHeight;
            } else {
                layoutParams.height = wantHeight;
            }
            webView.setLayoutParams(layoutParams);
            // 创建倒计时
            try {
                // Built here so it exists before the first exposure starts it. If construction
                // throws, the CountDownTimer fallback is made instead and pausableTimer stays
                // null, which is what the pause, resume and start methods test for.
                pausableTimer = new PausableTimer(SdkConstants.TICK_INTERVAL_MS) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Unlike the fallback this truncates, so 4300 ms left shows "4s | Skip".
                        long second = millisUntilFinished / 1000;
                        if (skipView != null) {
                            skipView.setText(second + "s | " + skipLabel);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (adListener != null) {
                            adListener.onAdClose(2);
                        }
                        stopTimer3();
                    }
                };
            } catch (Throwable e) {
                createFallbackTimer();
            }
        } catch (Throwable t) {
            reportError("initView()->异常 : " + t);
        }
    }

    /**
     * 页面加载回调监听
     */
    public WebViewClient webViewClient = new WebViewClient() {
        /**
         * WebView 加载页面发生错误
         * @param view WebView 视图
         * @param request 请求对象
         * @param error 待处理的异常
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (error != null) {
                try {
                    int errorCode = error.getErrorCode();
                    String errorDesc = "" + error.getDescription();
                    // Errors with code -1 whose description contains ERR_BLOCKED_BY_ORB are
                    // dropped without a log. Other errors are only logged, and none of them reach
                    // the ad listener.
                    if (errorCode == -1 && !TextUtils.isEmpty(errorDesc) && errorDesc.contains("ERR_BLOCKED_BY_ORB")) {
                        return;
                    }
                    Logger2.debug(logPrefix + "加载页面出现错误: " + errorCode + " ,msg: " + (TextUtils.isEmpty(errorDesc) ? "" : errorDesc));
                } catch (Throwable e) {
                    ErrorReporter.report(logPrefix + "onReceivedError()异常: ", e);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AdLogUtil.log(logPrefix + "页面重定向 : ", url);
            // Every navigation from the creative is opened through UrlOpener with stopListener.
            // Returning true means the WebView itself never leaves the ad markup.
            UrlOpener.openUrl(context, url, stopListener);
            return true;
        }

        /**
         * 页面加载完成回调
         * 页面加载完成后，开始上报OM-SDK相关事件
         * @param view     WebView 对象
         * @param url      页面地址
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // A non-null adSession means OM tracking already started for this WebView, so
                // later page loads add nothing. If OMID_1 is not in the bid's API list, no session
                // is made.
                if (adSession == null && webView != null) {
                    String message;
                    if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        adSession = OmSessionFactory.createSession(context, webView, CreativeType.HTML_DISPLAY);
                        Logger2.debug(logPrefix + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        if (adSession != null) {
                            if (skipView != null) {
                                // Registers the skip button as a friendly close-ad obstruction, so
                                // that it is not measured as covering the creative.
                                adSession.addFriendlyObstruction(skipView, FriendlyObstructionPurpose.CLOSE_AD, "SplashSkipButton");
                            }
                            // The session starts first, then loaded and impressionOccurred are
                            // sent at once. Both are sent on page load, not when the view becomes
                            // visible.
                            adSession.start();
                            Logger2.debug(logPrefix + "OM-SDK start()");
                            AdEvents adEvents = AdEvents.createAdEvents(adSession);
                            if (adEvents != null) {
                                adEvents.loaded();
                                adEvents.impressionOccurred();
                                message = logPrefix + "OM-SDK 上报请求和曝光事件完成";
                            } else {
                                message = logPrefix + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                            }
                        } else {
                            message = logPrefix + "OM-SDK事件上报失败->AdSession对象创建失败";
                        }
                    } else {
                        message = logPrefix + "当前广告不支持OM验证,onPageFinished()";
                    }
                    Logger2.debug(message);
                }
            } catch (Throwable e) {
                ErrorReporter.report(logPrefix + "OM-SDK事件上报异常 : ", e);
            }
        }
    };

    /**
     * 暂停计时器
     */
    public final void pauseTimer3() {
        try {
            // A CountDownTimer has no pause, so the fallback is cancelled and dropped, and
            // fallbackPaused records that resumeTimer3 must build a fresh one. That fresh timer
            // runs the full TICK_INTERVAL_MS again.
            if (pausableTimer != null) {
                pausableTimer.pause();
            }
            if (fallbackTimer != null) {
                fallbackTimer.cancel();
                fallbackTimer = null;
                fallbackPaused = true;
            }
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "pauseTimer()异常:", e);
        }
    }

    /**
     * 继续计时器
     */
    public final void resumeTimer3() {
        try {
            // With no PausableTimer a new fallback is built. It is started only if pauseTimer3 had
            // cancelled a running one; otherwise it is left unstarted.
            if (pausableTimer != null) {
                pausableTimer.resume();
            } else {
                createFallbackTimer();
                if (fallbackPaused && fallbackTimer != null) {
                    fallbackPaused = false;
                    fallbackTimer.start();
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "resumeTimer()异常:", e);
        }
    }

    /**
     * 渲染广告,此时已经成功完成竞价
     */
    public final void renderAd() {
        try {
            Logger2.info(logPrefix + "开始渲染");
            // Runs on the handler after biddingSuccess has stored the price.
            if (bid == null) {
                reportError("广告对象为空");
                return;
            }
            String adm = bid.getAdm();
            if (webView != null && !TextUtils.isEmpty(adm)) {
                // 尝试直接替换 ${AUCTION_PRICE} 内容
                String priceStr = PriceFormatter.formatPrice("" + price);
                adm = adm.replace("${AUCTION_PRICE}", priceStr);
                String htmlData = String.format("<html> <body style='margin:0;padding:0'>%s</body></html>", adm);

                try {
                    // 使用 OM-SDK 加载 WebView 页面
                    if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        String jsContent = OmScriptProvider.getScript(context);
                        htmlData = ScriptInjector.injectScriptContentIntoHtml(jsContent, htmlData);
                    } else {
                        Logger2.debug(logPrefix + "当前广告不支持OM验证");
                    }
                } catch (Throwable e) {
                    Logger2.debug(logPrefix + "使用OM-SDK加载WebView异常 : " + e);
                } finally {
                    Logger2.verbose(logPrefix + "开始加载WebView页面");
                    webView.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");
                }
            } else {
                reportError("广告adm数据为空");
            }
        } catch (Throwable e) {
            Logger2.debug(logPrefix + "广告渲染异常 : " + e);
            reportError("广告渲染异常");
        }
    }

    /**
     * 启动计时器
     */
    public final void startTimer3() {
        try {
            // Called from the first exposure. Both fields are checked because either timer may be
            // the live one.
            if (pausableTimer != null) {
                pausableTimer.start();
            }
            if (fallbackTimer != null) {
                fallbackTimer.start();
            }
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "startTimer()异常:", e);
        }
    }

    /**
     * 停止计时器
     */
    public final void stopTimer3() {
        try {
            // The fields are nulled after cancelling, so later start and pause calls do nothing.
            // resumeTimer3 then builds a fallback but leaves it unstarted unless a pause was
            // pending.
            if (pausableTimer != null) {
                pausableTimer.cancel();
                pausableTimer = null;
            }
            if (fallbackTimer != null) {
                fallbackTimer.cancel();
                fallbackTimer = null;
            }
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "stopTimer()异常:", e);
        }
    }


    /**
     * 请求失败错误信息上报
     *
     * @param msg 错误信息
     */
    public final void reportError(String msg) {
        // The detailed message is only logged. The listener always gets code -6001 with the same
        // generic text.
        Logger2.debug(logPrefix + msg);
        if (adListener != null) {
            adListener.onError(-6001, "请求失败");
        }
    }

    @Override
    public void destroy() {
        try {
            Logger2.debug(logPrefix + "开始执行页面销毁接口");
            // The OM session is finished first, while the WebView still exists; the WebView itself
            // is destroyed later in a posted task.
            if (adSession != null) {
                adSession.finish();
                Logger2.debug(logPrefix + "OM-SDK finish()");
            }
            // Removing the keys means any late layout or touch callback from this view finds no
            // entry and does nothing.
            if (!TextUtils.isEmpty(responseId)) {
                if (clickedMap != null) {
                    clickedMap.remove(responseId);
                }
                if (exposedMap != null) {
                    exposedMap.remove(responseId);
                }
                responseId = "";
            }
            if (interactionTracker != null) {
                interactionTracker.release();
                interactionTracker = null;
            }
            adConfig = null;
            adListener = null;
            splashView = null;
            bid = null;
            splashCallback = null;
            requestTime = 0;
            if (webView != null) {
                // Destruction is posted rather than done inline, so it runs after the current
                // handler task.
                getHandler().postDelayed(this::destroyWebView, 0);
            }
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "页面销毁异常: ", e);
        }
    }

    /**
     * 用于请求开屏广告的方法
     */
    public void load(BXSplashAdListener listener) {
        this.adListener = listener;
        try {
            // The request is sent only when both a handler and a config exist. setupViews is
            // posted to the handler while the request is in flight.
            if (getHandler() != null && adConfig != null) {
                getHandler().post(this::setupViews);
                AdImpBuilder impService = AdImpBuilder.Holder.getInstance();
                AdData.BidRequest.Imp imp = impService.buildImp(adConfig.getSlotId());
                requestAd(context, imp, new AdResponseListener() {
                    @Override
                    public void onSuccess(List<AdData.BidResponse.SeatBid.Bid> bidList) {
                        try {
                            requestTime = BaseAd2.getCurrentTime();
                            // A fresh UUID for each successful response keys the static exposure
                            // and click maps.
                            responseId = UUID.randomUUID().toString();
                            Logger2.info(logPrefix + "广告请求成功的时间: " + requestTime + " ms,responseId : " + responseId);
                            if (bidList != null && bidList.size() > 0) {
                                // Only the first bid in the list is used.
                                bid = bidList.get(0);
                                if (bid == null) {
                                    reportError("广告内容为空");
                                    return;
                                }
                                exposedMap.put(responseId, false);
                                clickedMap.put(responseId, false);
                                // exp is in seconds: an exp of 30 sets expireMs to 30000, and the
                                // renderer's expire time becomes requestTime + 30000. With exp 0
                                // or less, expireMs keeps the value BaseAd2 gave it.
                                if (bid.getExp() > 0) {
                                    expireMs = bid.getExp() * 1000;
                                }
                                // Wires exposure, skip, touch and logo handling. It relies on the
                                // views built by setupViews, which load posted earlier.
                                initEvents();
                                splashCallback = new AdRenderer() {
                                    @Override
                                    public boolean isReady() {
                                        // True only while the ready flag set below is on and the
                                        // time since requestTime is still within the expiry
                                        // window.
                                        return ready && SplashAd.this.isNotExpired(requestTime, logPrefix);
                                    }

                                    @Override
                                    public void showSplashAd(ViewGroup adContainer) {
                                        if (adContainer != null) {
                                            Logger2.info(logPrefix + "广告准备显示");
                                            // The view is added in a task posted to the container,
                                            // so it happens on that view's thread.
                                            adContainer.post(() -> showInContainer(adContainer));
                                        } else {
                                            reportError("传入的ViewGroup为空,无法显示");
                                        }
                                    }

                                    /**
                                     * 显示开屏广告
                                     */
                                    private void showInContainer(ViewGroup adContainer) {
                                        try {
                                            // Detaching first lets the same splashView be shown
                                            // again in another container; a view that already has
                                            // a parent cannot be added.
                                            ActivityChecker.detachFromParent(splashView);
                                            if (adContainer != null && splashView != null) {
                                                if (isReady() && SplashAd.this.isNotExpired(requestTime, logPrefix)) {
                                                    adContainer.addView(splashView);
                                                } else {
                                                    reportError("广告已过期,展示失败");
                                                }
                                            } else {
                                                reportError("广告页面创建失败,无法显示");
                                            }
                                        } catch (Throwable e) {
                                            reportError("显示开屏广告异常 : " + e);
                                        }
                                    }

                                    /**
                                     * 销毁开屏广告
                                     */
                                    @Override
                                    public void destroy() {
                                        SplashAd.this.destroy();
                                    }

                                    /**
                                     * 竞价成功进行渲染
                                     * @param price 广告实际成交价格
                                     */
                                    @Override
                                    public void biddingSuccess(final double price) {
                                        // The price is stored before render is posted, because
                                        // renderAd puts it into the markup and the exposure
                                        // billing reports it.
                                        SplashAd.this.price = price;
                                        if (bid != null) {
                                            BidReporter.reportWin(bid.getNurl(), SplashAd.this.price);
                                            if (SplashAd.this.getHandler() != null) {
                                                SplashAd.this.getHandler().post(this::render);
                                            }
                                        } else {
                                            reportError("AD对象为空,无法渲染广告,无法上报竞价成功");
                                        }
                                    }

                                    /**
                                     * 渲染广告
                                     */
                                    private void render() {
                                        SplashAd.this.renderAd();
                                    }

                                    /**
                                     * 广告竞价失败的回调
                                     * @param price 竞败方出价
                                     * @param lossReason 竞败原因
                                     */
                                    @Override
                                    public void biddingFailed(double price, int lossReason) {
                                        if (bid != null) {
                                            // The loss is reported to the bid's lurl with the
                                            // price and reason passed in; nothing is rendered.
                                            BidReporter.reportLoss(bid.getLurl(), price, false, lossReason);
                                        } else {
                                            Logger2.debug(logPrefix + "AD对象为空,竞价失败无法上报");
                                        }
                                    }
                                };
                                // The renderer is given the bid's own price, its ready flag and
                                // its absolute expiry time before the listener receives it.
                                splashCallback.setPrice(bid.getPrice());
                                splashCallback.setReady(true);
                                splashCallback.setExpireTime(requestTime + expireMs);
                                // The tracker is built with splashView, so it depends on
                                // setupViews having run. destroy releases it.
                                interactionTracker = new AdTrackerHelper(context, splashView, bid, logPrefix, stopListener);
                                if (adListener != null) {
                                    adListener.onLoadSuccess(splashCallback);
                                }
                            } else {
                                reportError("数据为空");
                            }
                        } catch (Throwable e) {
                            reportError("请求成功处理异常: " + e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Request failures pass through the request layer's own code and message,
                        // unlike reportError's fixed -6001.
                        if (adListener != null) {
                            adListener.onError(code, msg);
                        }
                    }
                });
            } else {
                reportError("Handler 为空,取消请求");
            }
        } catch (Throwable e) {
            reportError("数据请求出错 : " + e);
        }
    }
}
