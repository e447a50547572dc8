/*
 * Shows a banner ad by loading the bid's markup into a WebView inside an inflated layout, and
 * reports its load, exposure, click and close events. load posts init to the main thread. init
 * stores the parameters, builds and configures the views through initView4, wires the listeners
 * through bindEvents, then hands the container to the renderer and calls onSuccess. render must
 * run after that, because it needs the WebView; it substitutes the price into the markup and, when
 * the bid lists OMID_1, injects the OM script first. Exposure and click callbacks fire only while
 * the shared ResponseStateMap holds a false entry for responseId, which this class flips to true
 * but never creates. destroy finishes the OM session, removes those entries, clears references and
 * tears down the WebView in a later main-thread message.
 */
package com.alsatro.sdk.banner;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.AdLogUtil;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.render.AdRenderer;
import com.alsatro.sdk.om.OmScriptProvider;
import com.alsatro.sdk.om.OmSessionFactory;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.interstitial.ResponseStateMap;
import com.alsatro.sdk.web.UrlOpener;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.LockHolder;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.PriceFormatter;
import com.alsatro.sdk.util.ViewClickListener;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.ScriptInjector;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.FriendlyObstructionPurpose;

import java.util.Map;

/**
 * One instance serves one responseId; init fills the public fields and destroy resets them.
 */
public class BannerAdPage {

    /**
     * Used as the prefix of every log line and error report, and passed as a tag to the expiry,
     * billing and logo helpers.
     */
    public final String logPrefix = "Banner图片->";
    /**
     * 广告实例唯一性标识
     */
    public String responseId = "";
    /**
     * 曝光有效时长,过期的曝光事件无效,不进行上报
     */
    public long expiryTime = SdkConstants.CACHE_EXPIRE_MS;
    /**
     * 竞价
     */
    public double price = 0D;
    /**
     * 广告容器视图
     */
    public View container;
    /**
     * 广告交互监听
     */
    public BXTemplateAd.AdListener adListener;
    /**
     * 广告加载监听
     */
    public BXBannerAdListener bannerListener;
    /**
     * 广告容器
     */
    public WebView webView;
    /**
     * 文案
     */
    public TextView logoView;
    /**
     * 关闭按钮view
     */
    public ImageView closeButton;
    public Context context;
    /**
     * Source of the adm markup, the billing URL and the API framework list that is checked for
     * OMID_1.
     */
    public AdData.BidResponse.SeatBid.Bid bid;
    public AdRenderer adRenderer;
    /**
     * Paired with expiryTime in ActivityChecker.isNotExpired when the exposure is checked; destroy
     * resets it to 0.
     */
    public long loadTime = 0L;

    /**
     * Banner OM会话对象,用于广告可见性验证,动态创建
     */
    public AdSession adSession;

    /***
     * 广告实例化
     * @param context           上下文
     * @param responseId        广告实例唯一性标识
     * @param expiryTime        曝光有效时长,过期的曝光事件无效,不进行上报
     * @param loadTime          广告渲染结束时间
     * @param bid               广告源
     * @param adRenderer        三方广告监听，回调用
     * @param bannerAdListener  受到事件监听
     */
    public void load(Context context, String responseId, long expiryTime, long loadTime, int width, int height,
                     AdData.BidResponse.SeatBid.Bid bid,
                     AdRenderer adRenderer, BXBannerAdListener bannerAdListener) {
        // load returns before any view exists, so success or failure always reaches
        // bannerAdListener asynchronously from the main thread.
        PlatformSdk.MainHandler.get().post(() ->
                init(context, responseId, expiryTime, loadTime, width, height,
                        bid, adRenderer, bannerAdListener));
    }

    /**
     * 切换到主线程初始化
     * @param context           上下文
     * @param responseId        广告实例唯一性标识
     * @param expiryTime        曝光有效时长,过期的曝光事件无效,不进行上报
     * @param loadTime          广告渲染结束时间
     * @param bid               广告源
     * @param adRenderer        三方广告监听，回调用
     * @param bannerAdListener  受到事件监听
     */
    private void init(Context context, String responseId, long expiryTime, long loadTime, int width, int height,
                      AdData.BidResponse.SeatBid.Bid bid,
                      AdRenderer adRenderer, BXBannerAdListener bannerAdListener) {
        // initView4 and bindEvents catch their own errors, so this catch mainly covers the
        // renderer calls and onSuccess; if onSuccess throws, the same listener then receives
        // onFailed.
        try {
            this.context = context;
            this.responseId = responseId;
            this.expiryTime = expiryTime;
            this.loadTime = loadTime;
            // These must be stored before initView4, which reads them to size the frame.
            this.width = width;
            this.height = height;
            this.bid = bid;
            this.adRenderer = adRenderer;
            this.bannerListener = bannerAdListener;
            initView4();
            bindEvents();
            // If inflation failed, container stays null, bindEvents fails inside its own catch,
            // and onSuccess is skipped.
            if (container != null && bannerListener != null && this.adRenderer != null) {
                this.adRenderer.setAdView(container);
                this.adRenderer.setReady(true);
                bannerListener.onSuccess(this.adRenderer);
            }
        } catch (Throwable e) {
            reportFailure("广告页面实例化异常: " + e);
        }
    }

    public int width;
    public int height;

    /**
     * 页面初始化
     */
    public final void initView4() {
        try {
            // Inflating with a null parent ignores the root's layout params; the renderer receives
            // the detached container to place.
            container = LayoutInflater.from(context).inflate(R.layout.bx_ads_banner, null);
            FrameLayout mFrameLayout = container.findViewById(R.id.bx_ads_banner_parent);
            webView = container.findViewById(R.id.bx_ads_banner_web);
            closeButton = container.findViewById(R.id.bx_ads_banner_close);
            logoView = container.findViewById(R.id.bx_ads_banner_logo);
            ActivityChecker.initCloseButton(closeButton);
            //广告容器大小设置
            if (null != mFrameLayout && width > 0 && height > 0) {
                mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
            // A missing WebView throws here and is reported through reportFailure.
            WebSettings ws = webView.getSettings();
            //启用JavaScript
            ws.setJavaScriptEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setDomStorageEnabled(true);
            ws.setDatabaseEnabled(true);
            // Fixing text zoom at 100 keeps the markup's font sizes independent of the system font
            // scale.
            ws.setTextZoom(100);
            ws.setLoadWithOverviewMode(true);
            // Together with overview mode, a wide viewport makes the page fit the view's width.
            ws.setUseWideViewPort(true);
            ws.setSupportZoom(false);
            ws.setBuiltInZoomControls(false);
            // Blocks scripts loaded from file URLs from reading other origins or other files.
            ws.setAllowUniversalAccessFromFileURLs(false);
            ws.setAllowFileAccessFromFileURLs(false);
            // webViewClient is a field initializer, so it already exists when init runs.
            webView.setWebViewClient(webViewClient);
        } catch (Throwable e) {
            reportFailure("initView()->异常 : " + e);
        }
    }

    /**
     * 事件绑定
     */
    public final void bindEvents() {
        try {
            // Runs on every layout pass until the exposure is reported or fails, then removes
            // itself.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        //未渲染
                        if (null == container || !container.getGlobalVisibleRect(new Rect())) {
                            return;
                        }
                        //未完成上报
                        if (null == ResponseStateMap.showStates
                                || !ResponseStateMap.showStates.containsKey(responseId)
                                || ResponseStateMap.showStates.get(responseId)) {
                            return;
                        }
                        //上报完成状态置为true
                        ResponseStateMap.showStates.put(responseId, true);
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        //页面是否曾被销毁
                        if (null != adRenderer && adRenderer.isReady()) {
                            //判断曝光广告资源是否过期
                            if (ActivityChecker.isNotExpired(loadTime, expiryTime, logPrefix)) {
                                //触发三方监听曝光
                                if (null != adListener) {
                                    adListener.onAdShow();
                                }
                                //触发报价上报曝光
                                if (null != bid) {
                                    // Uses the price stored by render, which is still 0 if render
                                    // has not run.
                                    BidReporter.reportBillingUrl(price, bid.getBurl(), logPrefix + "三方");
                                }
                                return;
                            }
                        }
                        Logger2.debug(logPrefix + "广告资源已过期,曝光无效,不上报也不回调");
                    } catch (Throwable e) {
                        ErrorReporter.report(logPrefix + "页面曝光出现异常 : ", e);
                        // Removing the listener on error stops the same failure from repeating on
                        // every layout pass.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // Only notifies adListener; removing the view is left to whoever receives onAdClose.
            closeButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(final View v) {
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                }
            });
            // The listener only observes touches and returns false, so the WebView still handles
            // them and links can navigate.
            webView.setOnTouchListener((v, event) -> {
                try {
                    //抬起事件触发,多次触发只回调一次点击监听
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Logger2.debug(logPrefix + "触发点击事件,判断是否需要回调,responseId = " + responseId + " -> " + (null != ResponseStateMap.clickStates ? ResponseStateMap.clickStates.toString() : "集合为空"));
                        // Same gate as the exposure: the first tap flips false to true and calls
                        // onAdClick, and a second tap finds true and does nothing.
                        if (ResponseStateMap.clickStates != null && ResponseStateMap.clickStates.containsKey(responseId)) {
                            //未回调过点击事件
                            if (!ResponseStateMap.clickStates.get(responseId)) {
                                ResponseStateMap.clickStates.put(responseId, true);
                                //仅作同步屏障,块内无操作
                                synchronized (LockHolder.class) {
                                }
                                //触发BXAds点击事件回调
                                if (adListener != null) {
                                    adListener.onAdClick();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    ErrorReporter.report(logPrefix + "WebView触摸异常: ", e);
                }
                return false;
            });
            // The logo view gets its click behaviour from UrlOpener, with the final argument left
            // null.
            UrlOpener.bindLogo(context, logoView, logPrefix, null);
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "initEvent()->异常 : ", e);
        }
    }

    /**
     * Created at construction, before init, but the callbacks read the fields when they run, so
     * they see the values init set.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                String logMsg;
                // The null check on adSession starts OM tracking only on the first finished page;
                // later onPageFinished calls skip it.
                if (adSession == null && webView != null) {
                    // Without a bid, or without OMID_1 in its API list, no session is made and
                    // only a log line is written.
                    if (null != bid && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        adSession = OmSessionFactory.createSession(context, webView, CreativeType.HTML_DISPLAY);
                        Logger2.debug(logPrefix + "页面加载完成,开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                        if (null != adSession) {
                            if (null != closeButton) {
                                // Registering the close button as a friendly obstruction keeps it
                                // from counting against the ad's measured visibility.
                                adSession.addFriendlyObstruction(closeButton, FriendlyObstructionPurpose.CLOSE_AD, "BannerImgCloseButton");
                            }
                            adSession.start();
                            Logger2.debug(logPrefix + "OM-SDK start()");
                            AdEvents adEvents = AdEvents.createAdEvents(adSession);
                            if (null != adEvents) {
                                // Loaded and impression events are sent together when the page
                                // finishes, independent of the on-screen check in bindEvents.
                                adEvents.loaded();
                                adEvents.impressionOccurred();
                                logMsg = logPrefix + "OM-SDK 上报请求和曝光事件完成";
                            } else {
                                logMsg = logPrefix + "OM-SDK事件->发送请求和曝光事件失败,AdEvents对象创建失败";
                            }
                        } else {
                            logMsg = logPrefix + "OM-SDK事件上报失败->AdSession对象创建失败";
                        }
                    } else {
                        logMsg = logPrefix + "当前广告不支持OM验证,onPageFinished()";
                    }
                    Logger2.debug(logMsg);
                }
            } catch (Throwable e) {
                ErrorReporter.report(logPrefix + "OM-SDK事件上报异常 : ", e);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors are only logged and never reach bannerListener, so a failed subresource does
            // not fail the ad.
            super.onReceivedError(view, request, error);
            try {
                if (null != error) {
                    //当前状态码
                    int errorCode = error.getErrorCode();
                    //当前描述信息
                    String msg = "" + error.getDescription();
                    //屏蔽特定错误
                    if (errorCode == ERROR_UNKNOWN && !TextUtils.isEmpty(msg) && msg.contains("ERR_BLOCKED_BY_ORB")) {
                        return;
                    }
                    Logger2.debug(logPrefix + "加载页面出现错误: " + errorCode + " ,msg: " + (TextUtils.isEmpty(msg) ? "" : msg));
                }
            } catch (Throwable e) {
                ErrorReporter.report(logPrefix + "onReceivedError()异常: ", e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is handed to UrlOpener, and returning true stops the WebView from
            // loading it, so the ad page stays in place.
            AdLogUtil.log(logPrefix + "页面重定向 : ", url);
            UrlOpener.openUrl(context, url, null);
            return true;
        }
    };


    /**
     * --------------------------对外API----------------------
     */
    public void setAdListener(BXTemplateAd.AdListener listener) {
        Logger2.verbose(logPrefix + "收到交互监听设置接口");
        adListener = listener;
    }

    /**
     * Must follow init, because it needs the WebView; the price is used both in the markup and
     * later for billing.
     */
    public void render(double price) {
        try {
            Logger2.verbose(logPrefix + "开始渲染");
            this.price = price;
            // Empty base and history URLs are passed to loadDataWithBaseURL.
            String localUrl = "";
            String localHtml = "";
            String url = bid.getAdm();
            if (null != webView && !TextUtils.isEmpty(url)) {
                // Replaces every ${AUCTION_PRICE} in the markup; with price 2.5, the macro becomes
                // whatever PriceFormatter.format returns for "2.5".
                url = url.replace("${AUCTION_PRICE}", PriceFormatter.format("" + price));
                // The markup is passed as a format argument, so percent signs inside it are not
                // treated as format codes; the body gets zero margin and padding.
                String replaceHtml = String.format("<html> <body style='margin:0;padding:0'>%s</body></html>", url);
                // 执行OM脚本注入流程
                try {
                    // An injection failure is only logged, and the finally block still loads the
                    // HTML without the script.
                    if (null != bid && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        replaceHtml = ScriptInjector.injectScriptContentIntoHtml(OmScriptProvider.getScript(context), replaceHtml);
                    } else {
                        Logger2.debug(logPrefix + "当前广告不支持OM验证");
                    }
                } catch (Throwable e) {
                    Logger2.debug(logPrefix + "使用OM-SDK加载WebView异常: " + e);
                } finally {
                    Logger2.info(logPrefix + "开始加载WebView页面");
                    // Loading in finally means the page loads whether or not the OM script was
                    // injected.
                    webView.loadDataWithBaseURL(localUrl, replaceHtml, "text/html", "UTF-8", localHtml);
                }
                // Returning here skips the failure report below.
                return;
            }
            // Reached when the WebView is missing or the adm is empty.
            reportFailure("广告adm数据为空");
        } catch (Throwable e) {
            reportFailure("广告渲染异常: " + e);
        }
    }


    /**
     * 上报失败监听
     */
    public final void reportFailure(String msg) {
        // Every failure from this class reaches the listener with the same code, -6001, and only
        // the message tells causes apart.
        Logger2.debug(logPrefix + msg);
        if (null != bannerListener) {
            bannerListener.onFailed(-6001, msg);
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        try {
            Logger2.debug(logPrefix + "开始执行页面销毁方法");
            //结束OM会话
            if (null != adSession) {
                // The session is finished here, but its reference is cleared only in
                // destroyWebView.
                adSession.finish();
                Logger2.debug(logPrefix + "OM-SDK finish()");
            }
            // Removing both entries stops any late exposure or click for this id; clearing
            // responseId makes a second destroy skip this block.
            if (!TextUtils.isEmpty(responseId)) {
                if (null != ResponseStateMap.clickStates) {
                    ResponseStateMap.clickStates.remove(responseId);
                }
                if (null != ResponseStateMap.showStates) {
                    ResponseStateMap.showStates.remove(responseId);
                }
                responseId = "";
            }
            // With the listeners and container null, a pending layout pass returns early and taps
            // call no listener.
            bannerListener = null;
            adListener = null;
            container = null;
            bid = null;
            adRenderer = null;
            loadTime = 0;
            // A zero delay still defers teardown to a later main-thread message, so destroy
            // returns before the WebView is destroyed.
            if (null != webView) {
                //通过主线程延迟销毁WebView
                PlatformSdk.MainHandler.get().postDelayed(this::destroyWebView, 0);
            }
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "页面销毁异常: ", e);
        }
    }

    /**
     * Stops loading, disables JavaScript and destroys the view, then nulls it so a repeated call
     * skips this work.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }
            // Cleared even when the WebView was already gone, so a later page-finished check would
            // start a new session.
            adSession = null;
        } catch (Throwable e) {
            ErrorReporter.report(logPrefix + "延迟销毁WebView异常 : ", e);
        }
    }
}
