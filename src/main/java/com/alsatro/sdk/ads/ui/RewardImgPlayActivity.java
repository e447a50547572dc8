/*
 * Shows a rewarded ad whose creative is an HTML page. setPlayParams fills static fields with the
 * markup, bid, price, response ID and listener before launch, and onCreate refuses to run without
 * a bid and markup. The page loads in a WebView while a watchdog timer waits. onPageFinished
 * starts the countdown, moves playState from 10 (waiting) to 11 (playing), reports the show once
 * per response ID and may open an OM SDK session. When the countdown ends (state 12) the close
 * button appears and grants the reward; any failure sets 13, reports onVideoError and closes, and
 * onDestroy clears the shared flags and tears everything down.
 */
package com.alsatro.sdk.ads.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.common.base.BaseActivity;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.interstitial.RewardAd;
import com.alsatro.sdk.util.AdLogUtil;
import com.alsatro.sdk.om.OmSessionFactory;
import com.alsatro.sdk.tracking.AdTrackerHelper;
import com.alsatro.sdk.web.UrlOpener;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.CountTimer;
import com.alsatro.sdk.util.LoadingAnimator;
import com.alsatro.sdk.util.LockHolder;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.ViewClickListener;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.FriendlyObstructionPurpose;

/**
 * 激励视频，图片播放器
 */

public class RewardImgPlayActivity extends BaseActivity {

    /**
     * Prefix put on every log line and error report from this screen so its messages can be
     * grouped.
     */
    public final String logPrefix = "激励视频->图片播放器->";

    /** 跳过缩写 */
    public static String skipLabel = "Skip";

    /** 播放器状态标识 */
    public int playState = 10;

    /** 广告监听接口 */
    public static BXTemplateAd.RewardAdListener rewardAdListener;

    /**
     * Inflated layout root; initWebView passes it to AdTrackerHelper, so initViews must run first.
     */
    public View rootView;

    /** 跳过按钮&计时显示文本框 */
    public TextView timeText;

    /** 关闭按钮 */
    public ImageView closeButton;
    /** W(ebView) */
    public WebView webView;
    /** Logo显示文本框 */
    public TextView logoText;
    /** 针对第三方广告监听曝光所需参数 */
    public static double price = 0.0;
    /** 定时器 */
    public CountTimer timer;
    /** 预览页面加载过渡 */
    public LinearLayout loadingParent;

    /** 当前请求ID */
    public static String responseId = "";

    /**
     * Creative markup set by setPlayParams. It is static, so it outlives the activity until the
     * next setPlayParams call replaces it.
     */
    public static String htmlContent;
    /**
     * Bid for the current ad: its burl is reported on first show, and its API list decides both
     * whether an OM session opens and whether WebView destruction is delayed.
     */
    public static AdData.BidResponse.SeatBid.Bid bid;
    /** 广告缓存定时器 */
    public CountDownTimer cacheTimer;

    /**
     * Built in initWebView and released and nulled in onDestroy.
     */
    public AdTrackerHelper adRenderer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static inputs must be set before launch; if either is missing the screen reports an
        // error and closes before any view exists. The message appends two booleans, e.g.
        // "truefalse" for a null bid with markup present.
        if (bid == null || TextUtils.isEmpty(htmlContent)) {
            handlePlayError("视频播放失败,资源为空 : " + (bid == null) + "" + TextUtils.isEmpty(htmlContent));
            return;
        }
        // Order matters: initWebView needs rootView and webView, and initListeners needs
        // closeButton and webView, all set by initViews.
        initViews();
        initWebView();
        initListeners();
    }

    public final void initViews() {
        try {
            rootView = LayoutInflater.from(this).inflate(R.layout.bx_ads_reward_img, null);
            setContentView(rootView);
            timeText = findViewById(R.id.bx_ads_reward_img_time);
            closeButton = findViewById(R.id.bx_ads_reward_img_close);
            webView = findViewById(R.id.bx_ads_reward_img_web);
            logoText = findViewById(R.id.bx_ads_reward_img_logo);
            loadingParent = findViewById(R.id.bx_ads_reward_img_loading_parent);
            // Loading overlay stays visible until onPageFinished hides it.
            ActivityChecker.show(loadingParent);
            LoadingAnimator.start(this, findViewById(R.id.bx_ads_reward_img_loading));
            // The countdown is only built here; startTimer2 starts it once the page has loaded.
            timer = new CountTimer(SdkConstants.TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        if (timeText != null) {
                            // Integer division truncates, so 4999 ms left shows as "Skip | 4s".
                            long seconds = millisUntilFinished / 1000;
                            timeText.setText(skipLabel + " | " + seconds + "s");
                        }
                    } catch (Throwable t) {
                        ErrorReporter.report(logPrefix + "倒计时设置文本异常: ", t);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        Logger2.debug(logPrefix + "视频播放完成");
                        // 12 marks the countdown as done, so onPause and onResume no longer touch
                        // the timer.
                        playState = 12;
                        if (timeText != null) {
                            // Drops the seconds so the label stops counting.
                            timeText.setText(skipLabel + " |　");
                        }
                        // Apart from the missing-WebView case, this is where the close button
                        // appears, so the reward cannot be claimed before the countdown ends.
                        ActivityChecker.show(closeButton);
                        // Releases and nulls the timer, so later pause or resume calls do nothing.
                        releaseTimer();
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdVideoEnd();
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(logPrefix + "视频播放完成处理异常: ", e);
                    }
                }
            };
        } catch (Throwable t) {
            handlePlayError("initView()方法初始化异常 : " + t);
        }
    }

    public final void initWebView() {
        try {
            // 创建跟踪辅助类
            adRenderer = new AdTrackerHelper(this, rootView, bid, logPrefix, null);

            if (webView != null) {
                WebSettings settings = webView.getSettings();
                // JavaScript, DOM storage and database support are on for the creative, while
                // cross-origin access from file URLs stays off.
                settings.setJavaScriptEnabled(true);
                webView.setHorizontalScrollBarEnabled(false);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                // A fixed 100% text zoom ignores the system font scale, and the wide viewport with
                // overview mode fits the page to the screen width.
                settings.setTextZoom(100);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setSupportZoom(false);
                settings.setBuiltInZoomControls(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
                webView.setWebViewClient(webViewClient);
                Logger2.debug(logPrefix + "开始加载WebView页面");
                // Empty base and history URLs; the markup is read as UTF-8 HTML.
                webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                // 缓存时间控制
                cacheTimer = new CountDownTimer(SdkConstants.LOAD_TIMEOUT_MS, 500) {
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Cancels itself once playback has started; onPageFinished also
                            // cancels it directly, so either path stops it.
                            if (playState == 11) {
                                // 如果已经开始播放了,则取消该缓存等待定时器
                                if (cacheTimer != null) {
                                    cacheTimer.cancel();
                                    cacheTimer = null;
                                }
                            }
                        } catch (Throwable t) {
                            ErrorReporter.report(logPrefix + "缓存等待倒计时异常: ", t);
                        }
                    }

                    public void onFinish() {
                        // Only fails while still waiting in state 10; if an error already set 13,
                        // no second error is reported.
                        if (playState == 10) {
                            handlePlayError("已达到缓存等待最大时长,还未开始播放,播放失败");
                        }
                    }
                }.start();
            } else {
                // With no WebView nothing can load, so the close button is shown at once to let
                // the user leave.
                ActivityChecker.show(closeButton);
            }
        } catch (Throwable t) {
            handlePlayError("initData()方法初始化异常 : " + t);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed so the user cannot leave before the close button appears;
        // key-up and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 屏蔽返回键
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void initListeners() {
        try {
            // A tap always reports onRewardArrived with true and an empty Bundle, then onAdClose,
            // then finishes; with no listener it only finishes.
            closeButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onClicked(View view) {
                    if (getRewardAdListener() != null) {
                        rewardAdListener.onRewardArrived(true, new Bundle());
                        rewardAdListener.onAdClose();
                    }
                    closeActivity();
                }
            });
            // onWebViewTouch always returns false, so the WebView still receives every touch.
            webView.setOnTouchListener((view, motionEvent) -> onWebViewTouch(view, motionEvent));
            UrlOpener.setupLogo(mContext, logoText, logPrefix, null);
        } catch (Throwable t) {
            handlePlayError("initEvent()异常 : " + t);
        }
    }

    @SuppressLint({"NewApi"})
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The page loaded in time, so the watchdog is stopped before it can fail playback.
                if (cacheTimer != null) {
                    cacheTimer.cancel();
                    cacheTimer = null;
                }
                startTimer2();
                playState = 11;
                ActivityChecker.hide(loadingParent);
                // pendingRenderFlags, keyed by response ID, holds false until the show is
                // reported. Setting it to true makes onAdShow, onAdVideoStart and the burl report
                // happen once per response, even if the page finishes again. A missing key skips
                // all three.
                if (RewardAd.pendingRenderFlags != null
                        && RewardAd.pendingRenderFlags.containsKey(responseId) && !RewardAd.pendingRenderFlags.get(responseId)) {
                    RewardAd.pendingRenderFlags.put(responseId, true);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdShow();
                        rewardAdListener.onAdVideoStart();
                    }
                    // 针对第三方广告监听曝光
                    if (bid != null) {
                        BidReporter.reportBurl(price, bid.getBurl()
                                , logPrefix + "三方");
                    }
                }

                // OmSDK事件上报
                String msg = "";
                // At most one session per activity; once adSession is set, later page finishes
                // skip this block.
                if (adSession == null && webView != null) {
                    // Only bids whose API list contains OMID_1 get a session; others just log.
                    if (bid != null && bid.getApiValueList().contains(Integer.valueOf(AdData.APIFramework.OMID_1.getNumber()))) {
                        adSession = OmSessionFactory.createSession(mContext, webView, CreativeType.HTML_DISPLAY);
                        Logger2.info(logPrefix + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        if (adSession != null) {
                            if (timeText != null) {
                                // Registers the countdown text as a friendly obstruction with the
                                // close purpose, tagged RewardSkipButton.
                                adSession.addFriendlyObstruction(timeText, FriendlyObstructionPurpose.CLOSE_AD, "RewardSkipButton");
                            }
                            adSession.start();
                            Logger2.info(logPrefix + "OM-SDK start()");
                            // 开始上报媒体监测事件
                            AdEvents adEvents = AdEvents.createAdEvents(adSession);
                            if (adEvents != null) {
                                // loaded is sent before impressionOccurred, once per session.
                                adEvents.loaded();
                                adEvents.impressionOccurred();
                                msg = logPrefix + "OM-SDK 上报请求和曝光事件完成";
                            } else {
                                msg = logPrefix + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                            }
                        } else {
                            msg = logPrefix + "OM-SDK事件上报失败->AdSession对象创建失败";
                        }
                    } else {
                        msg = logPrefix + "当前广告不支持OM验证,onPageFinished()";
                    }
                    Logger2.info(msg);
                }
            } catch (Throwable t) {
                ErrorReporter.report(logPrefix + "OM-SDK事件上报异常 : ", t);
            }
        }

        @SuppressLint({"NewApi"})
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    // Concatenating with "" turns a null description into the text "null" rather
                    // than null.
                    String description = error.getDescription() + "";
                    // Code -1 with ERR_BLOCKED_BY_ORB is dropped silently; any other error is only
                    // logged and does not end playback.
                    if (errorCode == -1 && !TextUtils.isEmpty(description) && description.contains("ERR_BLOCKED_BY_ORB")) {
                        // 忽略被ORB拦截的资源错误
                        return;
                    }
                    Logger2.info(logPrefix + "加载页面出现错误: "
                            + errorCode + " ,msg: " + (TextUtils.isEmpty(description) ? "" : description));
                }
            } catch (Throwable t) {
                ErrorReporter.report(logPrefix + "onReceivedError()异常: ", t);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is handed to UrlOpener, and returning true keeps the WebView from
            // loading it itself.
            AdLogUtil.log(logPrefix + "页面重定向 : ", url);
            UrlOpener.open(mActivity, url, null);
            return true;
        }
    };
    /**
     * Opened in onPageFinished, finished in onDestroy and cleared in destroyWebView.
     */
    public AdSession adSession;

    /**
     * 关闭页面方法
     */
    public final void closeActivity() {
        // Finishes whether or not releasing the timer throws. The isFinishing check skips a second
        // finish when both the error path and the close path arrive.
        try {
            releaseTimer();
        } catch (Throwable handle) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        if (!isFinishing()) {
            finish();
        }
    }


    /**
     * 视频播放失败原因提示方法及关闭页面
     *
     * @param msg 失败原因
     */
    public final void handlePlayError(String msg) {
        try {
            // 13 marks failure; the watchdog's onFinish checks for 10, so it will not report
            // again.
            playState = 13;
            Logger2.info(logPrefix + msg);
            if (rewardAdListener != null) {
                rewardAdListener.onVideoError();
            }
            closeActivity();
        } catch (Throwable t) {
            // If notifying or closing throws, the screen still finishes directly.
            Logger2.info(logPrefix + "resumeTimer()异常: " + t);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info("=====onPause()," + "播放状态 = " + playState);
        // Only a running countdown is paused. In state 10 it has not started, and from 12 on it is
        // released.
        if (playState == 11) {
            pauseTimer2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("=====onResume()," + "播放状态 = " + playState);
        // Resumes only what onPause paused; the state check mirrors onPause.
        if (playState == 11) {
            resumeTimer2();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private boolean onWebViewTouch(View v, MotionEvent event) {
        try {
            // Only the finger-up action counts as a click.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 抬起事件
                String msg = logPrefix + "触发点击,判断是否需要回调,responseId = " + responseId + " -> " +
                        (RewardAd.pendingPlayFlags != null ? RewardAd.pendingPlayFlags.toString() : "集合为空");
                Logger2.info(msg);
                // Works like pendingRenderFlags: onAdClick fires only on the first tap for this
                // response ID, while its entry is still false.
                if (RewardAd.pendingPlayFlags != null
                        && RewardAd.pendingPlayFlags.containsKey(responseId) && !RewardAd.pendingPlayFlags.get(responseId)) {
                    RewardAd.pendingPlayFlags.put(responseId, true);
                    synchronized (LockHolder.class) {
                    }
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick();
                    }
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(logPrefix + "WebView 触摸事件异常: ", t);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (adSession != null) {
                // Ends the OM session before the WebView is torn down.
                adSession.finish();
                Logger2.info(logPrefix + "OM-SDK finish()");
            }
            // Removing both entries and resetting responseId to "" means a later touch or page
            // finish from this instance finds no key and fires nothing.
            if (!TextUtils.isEmpty(responseId)) {
                if (RewardAd.pendingPlayFlags != null) {
                    // 移除当前点击回调标记
                    RewardAd.pendingPlayFlags.remove(responseId);
                }
                if (RewardAd.pendingRenderFlags != null) {
                    // 移除当前曝光回调标记
                    RewardAd.pendingRenderFlags.remove(responseId);
                }
                responseId = "";
            }
            // 释放当前缓存倒计时
            if (cacheTimer != null) {
                cacheTimer.cancel();
                cacheTimer = null;
            }
            releaseTimer();
            // 释放跟踪辅助类
            if (adRenderer != null) {
                adRenderer.release();
                adRenderer = null;
            }
            // Clearing the static listener stops any callback from this screen after destroy.
            rewardAdListener = null;
            if (webView != null) {
                // Destruction is posted to the main handler: 2000 ms later for OMID_1 bids, with
                // no delay otherwise.
                int delay = (bid != null && bid.getApiValueList()
                        .contains(Integer.valueOf(AdData.APIFramework.OMID_1.getNumber()))) ? 2000 : 0;
                PlatformSdk.MainHandler.get().postDelayed(() -> destroyWebView(), delay);
            }
        } catch (Throwable handle) {
            ErrorReporter.report(logPrefix + "页面关闭触发onDestroy()出现异常: ", handle);
        }
    }


    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                // Loading is stopped and JavaScript turned off before destroy. The field is then
                // nulled, so a second call skips the block.
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }
            adSession = null;
        } catch (Throwable throwable) {
            ErrorReporter.report(logPrefix + "延迟销毁WebView异常 : ", throwable);
        }
    }


    /**
     * 视频播放相关参数设置方法
     *
     * @param htmlContent      资源内容
     * @param bid              竞价信息
     * @param price            价格
     * @param responseId       请求ID
     * @param rewardAdListener 广告监听接口
     */
    public static void setPlayParams(String htmlContent, AdData.BidResponse.SeatBid.Bid bid, double price
            , String responseId, BXTemplateAd.RewardAdListener rewardAdListener) {
        // Must run before the activity starts. The values are static, shared by any instance and
        // replaced by the next call.
        RewardImgPlayActivity.htmlContent = htmlContent;
        RewardImgPlayActivity.bid = bid;
        RewardImgPlayActivity.price = price;
        RewardImgPlayActivity.responseId = responseId;
        RewardImgPlayActivity.rewardAdListener = rewardAdListener;
    }


    /**
     * Used by the close button to check for a listener before granting the reward.
     */
    public static BXTemplateAd.RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public static double getPrice() {
        return price;
    }

    public static String getSkipLabel() {
        return skipLabel;
    }

    public static String getResponseId() {
        return responseId;
    }

    public static AdData.BidResponse.SeatBid.Bid getBid() {
        return bid;
    }

    /**
     * 定时器开启方法,主要用于播放时
     */
    public final void startTimer2() {
        try {
            if (timer != null) {
                // Called from onPageFinished; does nothing once the timer has been released.
                timer.start();
            }
        } catch (Throwable t) {
            ErrorReporter.report(logPrefix + "startTimer()异常: ", t);
        }
    }


    /**
     * 释放定时器
     */
    public final void releaseTimer() {
        try {
            if (timer != null) {
                // After release the field is nulled, so startTimer2, pauseTimer2 and resumeTimer2
                // see null and skip.
                timer.release();
                timer = null;
            }
        } catch (Throwable t) {
            ErrorReporter.report(logPrefix + "resumeTimer()异常: ", t);
        }
    }


    /**
     * 暂停定时器
     */
    public final void pauseTimer2() {
        try {
            if (timer != null) {
                // Called only from onPause while the state is 11.
                timer.pause();
            }
        } catch (Throwable t) {
            ErrorReporter.report(logPrefix + "pauseTimer()异常: ", t);
        }
    }


    /**
     * 恢复定时器
     */
    public final void resumeTimer2() {
        try {
            if (timer != null) {
                // Called only from onResume while the state is 11.
                timer.resume();
            }
        } catch (Throwable t) {
            ErrorReporter.report(logPrefix + "resumeTimer()异常: ", t);
        }
    }

}
