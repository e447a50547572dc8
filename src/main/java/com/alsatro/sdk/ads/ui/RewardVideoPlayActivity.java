/*
 * Plays a rewarded video ad full screen, then shows an end card, reading all its inputs from
 * static fields that setPlaybackData must fill before launch. onCreate checks those fields;
 * initView builds the views and an optional OM session, initData takes the end card, click URL and
 * tracking events from the VAST creatives, and initEvent binds the controls. Once the TextureView
 * surface exists, startPlayback prepares a MediaPlayer. onPrepared starts it along with a
 * once-a-second tick for the countdown and quartiles, and onCompletion swaps in the first frame
 * and end card. playState gates pause, resume, clicks and errors, and failures go through
 * playError, which notifies the listener and closes the page.
 */
package com.alsatro.sdk.ads.ui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.tracking.AdTrackerHelper;
import com.alsatro.sdk.web.UrlOpener;
import com.alsatro.sdk.common.base.BaseActivity;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.LogPrinter;
import com.alsatro.sdk.omsdk.OmParams;
import com.alsatro.sdk.om.OmSessionFactory;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.track.TrackReporter;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.FileUriHelper;
import com.alsatro.sdk.util.LoadingAnimator;
import com.alsatro.sdk.util.LockHolder;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.TimeFormatter;
import com.alsatro.sdk.util.ViewClickListener;
import com.alsatro.sdk.vast.VastData;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.media.InteractionType;
import com.iab.omid.library.domobcn.adsession.media.MediaEvents;
import com.iab.omid.library.domobcn.adsession.media.PlayerState;
import com.iab.omid.library.domobcn.adsession.media.Position;
import com.iab.omid.library.domobcn.adsession.media.VastProperties;

import java.io.File;
import java.util.List;

/**
 *激励视频播放器
 */
public class RewardVideoPlayActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * TAG is the log prefix and the tag passed to every TrackReporter call. The public static
     * fields below hold one ad per process, so each setPlaybackData call replaces the previous
     * values. onDestroy resets responseId, config, adResponse, rewardListener and adStartTime.
     */
    private static final String TAG = "视频播放器->";

    /**
     * 单次广告请求响应ID
     */
    public static String responseId = "";

    /**
     * 广告对象解析
     */
    public static VastData.Root.VideoMaterial adResponse;

    /**
     * 单个广告数据解析
     */
    public static AdData.BidResponse.SeatBid.Bid bid;

    /**
     * 开发者传入的广告配置
     */
    public static BXAdConfig config;

    /**
     * 跳过文字
     */
    public static String skipText = "Skip";

    /**
     * 广告价格
     */
    public static double price;
    /**
     * 广告请求发出起始时间
     */
    public static long adStartTime;

    /**
     * 远程的视频URL地址
     */
    public static String remoteVideoUrl;
    /**
     * 本地的视频文件
     */
    public static File localVideoFile;
    /**
     * 广告播放的回调
     */
    public static BXTemplateAd.RewardAdListener rewardListener;

    /**
     * 最大播放视频时间(单位:毫秒)
     */
    private static final int MAX_VIDEO_TIME = 30 * 1000;

    /**
     * 播放状态: 加载中 / 播放中 / 播放完成 / 播放出错
     */
    private static final int STATE_LOADING = 10;
    /**
     * playState starts at STATE_LOADING, moves to PLAYING in onPrepared and COMPLETE in
     * onCompletion, and playError sets ERROR from any state. onError acts only in LOADING or
     * PLAYING, and the load timeout only in LOADING, so player callbacks after ERROR or COMPLETE
     * change nothing.
     */
    private static final int STATE_PLAYING = 11;
    private static final int STATE_COMPLETE = 12;
    private static final int STATE_ERROR = 13;

    /**
     * Inflated layout root, also handed to AdTrackerHelper in initData.
     */
    public View rootView;

    /**
     * 整个的背景黑色
     */
    public LinearLayout parentLayout;

    /**
     * This activity is its SurfaceTextureListener, so playback starts from
     * onSurfaceTextureAvailable; it is also the view the OM session measures.
     */
    public TextureView videoView;

    /**
     * 视频播放的封面
     */
    public ImageView coverImage;
    /**
     * End-card views: bannerWebView is used when the companion has HTML, bannerImage when it has
     * only a static image, and onCompletion loads at most one of them.
     */
    public WebView bannerWebView;
    public ImageView bannerImage;

    /**
     * Made visible by timeOver; its click grants the reward and closes the page.
     */
    public ImageView closeButton;
    /**
     * 倒计时/跳过的文字
     */
    public TextView timeText;

    /**
     * 视频是否静音的checkBox
     */
    public CheckBox soundSwitch;

    /**
     * 缓存等待计时器
     */
    public CountDownTimer countDownTimer;

    /**
     * 视频加载中的布局
     */
    public LinearLayout loadingParent;

    /**
     * 播放状态
     */
    public int playState = STATE_LOADING;

    /**
     * Created in startPlayback, then released and nulled in onCompletion or onDestroy. It is null
     * before the surface exists and after playback ends.
     */
    public MediaPlayer mediaPlayer;

    /**
     * 日志前缀
     */
    public final String logTag = TAG;

    /**
     * Main-thread handler that runs progressRunnable. After stopTimer nulls both,
     * startProgressTimer creates a new handler and resumeVideo has nothing to repost.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable progressRunnable;
    /**
     * Lets timeOver do its UI work once per page; onDestroy resets it.
     */
    public boolean timeOverFlag = false; // 倒计时结束标记，默认为false

    /**
     * These stay null unless initView created an OM session, so every OM call checks them first.
     */
    public AdSession adSession;
    public AdEvents adEvents;
    public MediaEvents mediaEvents;

    private static final int END_TYPE_NONE = 0;
    private static final int END_TYPE_IMAGE = 1;
    private static final int END_TYPE_HTML = 2;
    /**
     * Set in initData: HTML wins over an image when a companion has both, and NONE means
     * onCompletion loads no end card.
     */
    public int endCardType = END_TYPE_NONE;
    /**
     * Built in initData from rootView and bid; released in onDestroy.
     */
    public AdTrackerHelper bidBinder;

    /**
     * Filled from the companion in initData. clickUrl is the end-card click target, and
     * trackingUrl is the companion's first creativeView URL, reported when an end card is shown.
     */
    public String endCardHtml;
    public String endCardImageUrl;
    public String clickUrl;
    public String trackingUrl;
    /**
     * Linear creative whose videoClicks supply click tracking and the click-through for the video
     * click.
     */
    public VastData.Root.VideoMaterial.CreativeGroup.Creative.Linear adItem;

    public TextView logoText;

    /**
     * Linear tracking events passed to every TrackReporter call; stays null when no linear
     * creative carries tracking events.
     */
    public List<VastData.Root.VideoMaterial.CreativeGroup.Creative.Linear.LinearEvents.LinearTracking> trackers = null;

    // 跟踪进度上报状态
    public boolean firstQuartileSent = false; // 25%进度是否已上报
    /**
     * Together with firstQuartileSent, these limit each quartile report to at most one per page.
     */
    public boolean midpointSent = false;      // 50%进度是否已上报
    public boolean thirdQuartileSent = false; // 75%进度是否已上报


    /**
     * Needs setPlaybackData first. Without adResponse, bid, and either a local file or a non-empty
     * remote URL, it fails at once through playError. The message lists four null checks in order,
     * e.g. falsefalsetruetrue when neither video source was set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查必要资源是否完整
        boolean hasIncompleteResources = adResponse == null || bid == null || (localVideoFile == null && TextUtils.isEmpty(remoteVideoUrl));
        if (hasIncompleteResources) {
            playError("视频播放失败,资源为空 : " + (adResponse == null) + (bid == null) + (localVideoFile == null) + (remoteVideoUrl == null));
            return;
        }

        // 初始化视图和数据、事件等
        initView();
        // Order matters: initView must run first, because initData uses rootView and bannerWebView
        // and initEvent binds listeners to the views initView found.
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        // Finishes the OM session, drops this ad's keys from RewardAd's pending flag maps, cancels
        // the load timer, releases the player and tracker helper, and resets shared statics. Any
        // exception is reported rather than thrown.
        super.onDestroy();
        try {
            // 重置倒计时结束标记
            timeOverFlag = false;
            // 结束OM会话
            if (adSession != null) {
                adSession.finish();
                adSession = null;
                Logger2.log(TAG + "OM-SDK finish()");
            }

            // responseId is cleared only after its keys are removed, because both maps are keyed
            // by it.
            if (!TextUtils.isEmpty(responseId)) {
                if (com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags != null) {
                    com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.remove(responseId);
                }
                if (com.alsatro.sdk.interstitial.RewardAd.pendingRenderFlags != null) {
                    com.alsatro.sdk.interstitial.RewardAd.pendingRenderFlags.remove(responseId);
                }
                responseId = "";
            }

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (bidBinder != null) {
                bidBinder.release();
                bidBinder = null;
            }

            config = null;
            adResponse = null;
            rewardListener = null;
            adStartTime = 0;
        } catch (Throwable throwable) {
            ErrorReporter.report(TAG + "页面关闭触发onDestroy()出现异常: ", throwable);
        }
    }

    /**
     * 禁止返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press, so the page cannot be left with the back key; closeButton, made
        // visible by timeOver, is the exit offered to the user.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger2.log("=====onPause(),播放状态 = " + playState);
        // Only a video in STATE_PLAYING is paused here, and onResume uses the same check, so
        // loading, finished or failed pages are left alone.
        if (playState == STATE_PLAYING) {
            pauseVideo();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger2.log("=====onResume(),播放状态 = " + playState);
        if (playState == STATE_PLAYING) {
            resumeVideo();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // This runs again whenever the TextureView gets a new surface. A finished video is left
        // alone, an existing player is pointed at the new surface, and only the first call starts
        // playback.
        if (playState == STATE_COMPLETE) {
            return;
        }

        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
            return;
        }

        Logger2.debug(TAG + "TextureView 可用,可以开始播放视频");
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 发送跟踪上报请求
     */
    private void reportTrackers() {
        // Runs on the SDK executor from onPrepared and sends the linear start and creativeView
        // events.
        TrackReporter.reportStart(trackers, price, TAG);
        TrackReporter.reportCreativeView(trackers, price, TAG);
    }

    /**
     * Activity关闭页面,做了很多异常情况的兼容
     */
    public final void closePage() {
        // Stops a playing player without releasing it (onDestroy does that), clears the shared
        // localVideoFile, and tells OM the player is back to NORMAL. finish runs in finally and is
        // skipped if the activity is already finishing, so repeated calls end the activity once.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (localVideoFile != null) {
                localVideoFile = null;
            }

            if (mediaEvents != null) {
                mediaEvents.playerStateChange(PlayerState.NORMAL);
            }

        } catch (Throwable throwable) {
            Logger2.log(logTag + "closePage() 出现异常: " + throwable);
        } finally {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * 初始化数据,从服务器返回的数据模型中获取所需的数据。
     */
    public final void initData() {
        // Walks every creative. One with companion ads sets the end-card fields, and a later
        // companion overwrites an earlier one. A creative without companions but with a linear
        // part supplies adItem and trackers. Any exception ends playback through playError.
        try {
            // 绑定跟踪URL
            bidBinder = new AdTrackerHelper(this, rootView, bid, logTag, null);
            // 尾帧和点击跳转
            if (adResponse != null) {
                VastData.Root.VideoMaterial.CreativeGroup creativeGroup = adResponse.getCreativeGroup();
                if (creativeGroup != null) {
                    List<VastData.Root.VideoMaterial.CreativeGroup.Creative> creatives = creativeGroup.getCreatives();
                    if (creatives != null && creatives.size() > 0) {
                        for (int i = 0; i < creatives.size(); i++) {
                            VastData.Root.VideoMaterial.CreativeGroup.Creative item = creatives.get(i);
                            if (item != null) {
                                VastData.Root.VideoMaterial.CreativeGroup.Creative.CompanionAds companionAds = item.getCompanionAds();
                                if (companionAds != null) {
                                    VastData.Root.VideoMaterial.CreativeGroup.Creative.CompanionAds.Companion companion = companionAds.getCompanion();
                                    if (companion != null) {
                                        endCardHtml = companion.getHtmlResource();
                                        endCardImageUrl = companion.getStaticResource();
                                        clickUrl = companion.getClickThrough();

                                        // HTML is checked first, so a companion with both
                                        // resources gets END_TYPE_HTML and its image is not
                                        // preloaded. The WebView is configured now but loaded only
                                        // in onCompletion.
                                        boolean hasHtml = !TextUtils.isEmpty(endCardHtml);
                                        boolean hasImage = !TextUtils.isEmpty(endCardImageUrl);
                                        if (hasHtml) {
                                            endCardType = END_TYPE_HTML;
                                            initWebView();
                                        } else if (hasImage) {
                                            endCardType = END_TYPE_IMAGE;
                                            // 预加载尾帧图片
                                            LoadingAnimator.preload(this, endCardImageUrl);
                                        }

                                        VastData.Root.VideoMaterial.CreativeGroup.Creative.CompanionAds.Companion.CompanionEvents companionEvents = companion.getTrackingEvents();
                                        if (companionEvents != null) {
                                            List<VastData.Root.VideoMaterial.CreativeGroup.Creative.CompanionAds.Companion.CompanionEvents.CompanionTracking> trackings = companionEvents.getTrackings();
                                            if (trackings != null && trackings.size() > 0) {
                                                // Takes the first tracking entry whose event is
                                                // exactly creativeView and ignores any later match.
                                                for (int j = 0; j < trackings.size(); j++) {
                                                    VastData.Root.VideoMaterial.CreativeGroup.Creative.CompanionAds.Companion.CompanionEvents.CompanionTracking tracking = trackings.get(j);
                                                    if (tracking != null) {
                                                        String event = tracking.getEvent();
                                                        if (!TextUtils.isEmpty(event) && event.equals("creativeView")) {
                                                            trackingUrl = tracking.getUrl();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } else if (item.getLinear() != null) {
                                    // Reached only when this creative has no companionAds at all;
                                    // with several linear creatives, the last one wins.
                                    adItem = item.getLinear();
                                    if (adItem != null) {
                                        VastData.Root.VideoMaterial.CreativeGroup.Creative.Linear.LinearEvents linearEvents = adItem.getTrackingEvents();
                                        if (linearEvents != null) {
                                            trackers = linearEvents.getTrackings();
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }

        } catch (Throwable throwable) {
            // 异常处理
            playError("initData()方法初始化异常 : " + throwable);
        }
    }


    /**
     * 绑定页面的点击时间
     */
    public final void initEvent() {
        // The sound checkbox routes to onSoundToggle, closeButton grants the reward, and
        // parentLayout carries the video click until removeBannerClicks clears it.
        try {

            // 点击声音按钮触发,视频静音播放 | 有声播放
            this.soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSoundToggle(buttonView, isChecked));
            // 关闭按钮事件,直接关闭页面
            this.closeButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Every close through this button grants the reward with an empty Bundle, then
                    // calls onAdClose; without a listener the page still closes.
                    if (rewardListener != null) {
                        rewardListener.onRewardArrived(true, new Bundle());
                        rewardListener.onAdClose();
                    }
                    closePage();
                }
            });
            // 视频的点击跳转逻辑
            bindVideoClick(this.parentLayout);
            // 底部"广告"的点击跳转逻辑
            UrlOpener.bindLogo(mContext, this.logoText, logTag, null);
        } catch (Throwable throwable) {
            // 异常处理
            playError("initEvent()异常 : " + throwable);
        }
    }

    /**
     * 初始化页面,查找页面的各种元素
     */
    public final void initView() {
        try {
            rootView = LayoutInflater.from(this).inflate(R.layout.bx_ads_reward_video, null);
            setContentView(rootView);

            // 页面的父布局
            this.parentLayout = findViewById(R.id.bx_ads_reward_video_parent);

            // 静音/有声按钮 | 按钮旁边的文字
            this.soundSwitch = findViewById(R.id.bx_ads_reward_video_sound_switch);
            this.timeText = findViewById(R.id.bx_ads_reward_video_time);

            this.closeButton = findViewById(R.id.bx_ads_reward_video_close);

            // 查找TextureView 和 视频播放的封面
            this.videoView = findViewById(R.id.bx_ads_reward_video_view);
            // Because of this registration, onSurfaceTextureAvailable, not onCreate, starts
            // playback.
            this.videoView.setSurfaceTextureListener(this);
            this.coverImage = findViewById(R.id.bx_ads_reward_video_cover);

            // 查找WebView 和 Image
            this.bannerWebView = findViewById(R.id.bx_ads_reward_banner_web);
            this.bannerImage = findViewById(R.id.bx_ads_reward_banner_img);

            // 广告标
            this.logoText = findViewById(R.id.bx_ads_reward_video_logo);
            try {
                String logText = "视频播放器->当前广告不支持OM验证";
                // The do-while(false) is a breakable block: each failed precondition breaks out
                // and leaves its reason in logText, so exactly one line is logged. OM runs only if
                // the bid lists OMID_1 among its API values, OM params exist and a session is
                // created. Failures here are caught and never abort initView.
                do {
                    boolean hasInvalid = adResponse == null || bid == null || !bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber());
                    if (hasInvalid) {
                        break;
                    }
                    // 判断广告是否支持OM
                    OmParams params = adResponse.getOmParams();
                    Logger2.debug(TAG + "服务器返回的OM验证参数 : " + params);
                    if (params == null) {
                        logText = "视频播放器->广告协议支持OM,但是获取到的Params参数为空";
                        break;
                    }

                    // 创建OM-SDK 事件
                    adSession = OmSessionFactory.createSession(getApplicationContext(), videoView, params, CreativeType.VIDEO);
                    Logger2.log(TAG + "开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive());
                    if (adSession == null) {
                        logText = "视频播放器->OM-SDK事件->AdSession对象创建失败";
                        break;
                    }
                    // The OM event objects are created before adSession.start(), because OM needs
                    // them to exist before the session starts.
                    adEvents = AdEvents.createAdEvents(adSession);
                    mediaEvents = MediaEvents.createMediaEvents(adSession);

                    // 启动OM-SDK事件
                    adSession.start();
                    logText = TAG + "OM-SDK start()";
                } while (false);
                Logger2.log(logText);
            } catch (Throwable throwable) {
                Logger2.log(TAG + "OM-SDK初始化异常 : " + throwable);
            }

        } catch (Throwable throwable) {
            // 异常处理
            playError("initView()方法初始化异常: " + throwable);
        }

    }

    /**
     * 激励视频WebView初始化
     */
    public final void initWebView() {
        try {
            // Called only from initData, for HTML end cards. JavaScript and DOM storage are on,
            // zoom is off, text zoom is fixed at 100 and file access is off. If setup throws, the
            // WebView is hidden.
            WebSettings webSettings = this.bannerWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);//允许js代码

            this.bannerWebView.setHorizontalScrollBarEnabled(false);//禁用水平滚动条

            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法
            webSettings.setDatabaseEnabled(true);//允许数据库步骤
            webSettings.setTextZoom(100); // 关键：防止字体被系统改变
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setAllowFileAccess(false);  // 尾帧内容来自网络或HTML字符串,不访问本地文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            // webClient is a field initializer, so it already exists when this runs.
            this.bannerWebView.setWebViewClient(this.webClient);

        } catch (Throwable throwable) {
            ErrorReporter.report("激励视频尾帧的WebView初始化异常 : ", throwable);
            ActivityChecker.hide(this.bannerWebView);
        }
    }

    /**
     * Handles the HTML end card: navigation goes out through UrlOpener, a finished load shows the
     * card, and a main-frame error hides it.
     */
    public WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogPrinter.print(TAG + "视频结尾Banner页面重定向 : ", url);
            UrlOpener.open(mActivity, url, null);
            // Returning true stops the WebView from loading the link itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Does the same steps as the image end card's success callback: show, bind the
            // clickUrl click, drop the video clicks and report trackingUrl.
            try {
                // 展示尾帧WebView
                ActivityChecker.show(bannerWebView);
                // 为Banner类型的广告绑上和图片在线类似的点击跳转
                bindBannerClick(bannerWebView);
                // 清除视频控件的点击事件
                removeBannerClicks();

                // 上报影视帧监测链接,播放开始的链接,也作为影视帧的曝光链接进行上报
                TrackReporter.reportUrl(trackingUrl, price, TAG);
            } catch (Throwable throwable) {
                ErrorReporter.report(TAG + "onPageFinished()异常: ", throwable);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                // Only main-frame failures hide the card, so a failed image or script inside the
                // page is ignored; a null request still falls through to hiding.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    // Concatenating with an empty string turns a null description into the text
                    // null, never a null reference.
                    String errorText = "" + error.getDescription();
                    // Code -1 is WebViewClient.ERROR_UNKNOWN. Any other main-frame error, or a
                    // null error, hides the WebView.
                    if (errorCode == -1 && !TextUtils.isEmpty(errorText) && errorText.contains("ERR_BLOCKED_BY_ORB")) {
                        // 被浏览器拦截的跨域资源错误不影响页面展示,忽略
                        return;
                    }
                    Logger2.log(logTag + "加载页面出现错误: " + errorCode + " ,msg: " + (!TextUtils.isEmpty(errorText) ? errorText : ""));
                }
                // 隐藏WebView
                ActivityChecker.hide(bannerWebView);
            } catch (Throwable throwable) {
                ErrorReporter.report(TAG + "onReceivedError()异常: ", throwable);
            }
        }


    };

    /**
     * 暂停视频播放
     */
    public final void pauseVideo() {
        // The pending tick is removed with the pause so the countdown cannot advance, and
        // resumeVideo reposts it. Pause tracking and the OM pause are sent even if the player was
        // not playing, so callers gate on playState as onPause does.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                if (handler != null && progressRunnable != null) {
                    handler.removeCallbacks(progressRunnable);
                }
                Logger2.info(TAG + "视频暂停播放");
            }

            // 上报影视帧暂停播放链接
            TrackReporter.reportPause(trackers, price, TAG);

            // 通知播放器视频暂停了
            if (mediaEvents != null) {
                mediaEvents.pause();
            }

        } catch (Throwable throwable) {
            ErrorReporter.report(TAG + "OM-SDK,上报pause事件异常 : ", throwable);
        }
    }

    /**
     * 启动视频播放
     */
    public final void startPlayback() {
        // A local file is preferred and is prepared synchronously. Otherwise the remote URL is
        // prepared asynchronously behind a loading spinner and a timeout. If neither is usable, or
        // anything throws, playError closes the page.
        try {
            // 如果Context为空 或者 TextureView控件为空,也就无法进行任何操作
            if (mContext == null || videoView == null) {
                playError("未发现有效资源,播放失败");
                return;
            }

            // 1.通知播放器：广告已经加载完成
            try {
                if (adEvents != null) {
                    // position 视频的显示位置
                    VastProperties vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                    if (vastProperties != null) {
                        adEvents.loaded(vastProperties);
                        Logger2.log(TAG + "OM-SDK 上报加载事件");
                    }
                }
            } catch (Throwable throwable) {
                Logger2.log(TAG + "OM-SDK上报loaded()事件异常 : " + throwable);
            }

            mediaPlayer = new MediaPlayer();
            // startPlayback is called only from onSurfaceTextureAvailable, so the TextureView
            // already has its SurfaceTexture here.
            mediaPlayer.setSurface(new Surface(videoView.getSurfaceTexture()));

            // 如果下载到了本地资源,那么优先使用本地资源
            if (localVideoFile != null && localVideoFile.exists()) {
                Uri uri = FileUriHelper.getUri(mContext, localVideoFile);
                // A null uri falls through to the remote path instead of failing, so the video can
                // still play when remoteVideoUrl is set.
                if (uri != null) {
                    Logger2.debug(TAG + "准备播放 本地 视频");
                    mediaPlayer.setDataSource(mContext, uri);
                    mediaPlayer.prepare();
                    setPlayerListeners();
                    return;
                }
                Logger2.log(TAG + "本地视频资源uri为空,即将在线播放");
            }

            // 使用在线视频流播放
            if (!TextUtils.isEmpty(remoteVideoUrl)) {
                Logger2.debug(TAG + "准备播放 在线 视频");
                loadingParent = (LinearLayout) findViewById(R.id.bx_ads_reward_video_loading_parent);
                ActivityChecker.show(loadingParent);
                LoadingAnimator.showLoading(this, (ImageView) findViewById(R.id.bx_ads_reward_video_loading));
                mediaPlayer.setDataSource(remoteVideoUrl);
                mediaPlayer.prepareAsync();
                setPlayerListeners();

                // 设置超时时间,避免整个流程卡在播放准备视频阶段
                countDownTimer = new CountDownTimer(SdkConstants.LOAD_TIMEOUT_MS, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // 如果已经开始播放,那么就不再进行缓存计时操作
                        try {
                            if (playState == STATE_PLAYING) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }
                        } catch (Throwable throwable) {
                            ErrorReporter.report(TAG + "缓存等待倒计时异常: ", throwable);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (playState == STATE_LOADING) {
                            playError("已达到缓存等待最大时长,还未开始播放,播放失败");
                        }
                    }
                };
                countDownTimer.start();
                return;
            }

            // 如果走到这一步,说明本地和在线的的视频资源都是空的,这个时候需要及时关闭页面,不然会有白屏
            playError("未发现有效资源,播放失败");
        } catch (Throwable throwable) {
            playError("视频准备异常 : " + throwable);
        }
    }

    /**
     * 将所有的监听事件都存放在方法中,人为设置其他的监听事件可以稍微方便点
     */
    public final void setPlayerListeners() {
        // startPlayback calls this right after prepare or prepareAsync on both the local and
        // remote paths.
        try {
            // 设置播放器准备好事件
            this.mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
            // 设置视频资源加载完成事件
            this.mediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));
            // 设置播放错误监听事件
            this.mediaPlayer.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
        } catch (Throwable throwable) {
            playError("设置视频播放监听异常 : " + throwable);
        }
    }

    /**
     * 恢复视频播放
     */
    public final void resumeVideo() {
        try {
            // Restarts only a player that is not playing and reposts progressRunnable, which then
            // reschedules itself. If stopTimer already nulled the handler and runnable, nothing is
            // reposted. Resume tracking and the OM resume are sent regardless.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();

                if (handler != null && progressRunnable != null) {
                    handler.post(progressRunnable);
                }
                Logger2.info(TAG + "视频继续播放");
            }

            // 上报影视帧恢复播放链接
            TrackReporter.reportResume(trackers, price, TAG);
            // 通知播放器视频恢复播放了
            if (mediaEvents != null) {
                mediaEvents.resume();
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(TAG + "OM-SDK,上报resume事件异常 : ", throwable);
        }
    }

    /**
     * 视频播放完成后触发
     */
    private void onCompletion(MediaPlayer mp) {
        try {
            Logger2.debug(TAG + "视频播放完成");
            // playState must be COMPLETE before timeOver runs, because timeOver calls stopTimer
            // only in that state. If the countdown already called timeOver, the flag makes it
            // return early, and the tick stops on its own once the player stops playing.
            playState = STATE_COMPLETE;
            // 触发倒计时结束流程
            timeOver();

            // 设置静音按钮不可点击,隐藏按钮
            if (soundSwitch != null) {
                soundSwitch.setClickable(false);
                ActivityChecker.hide(this.soundSwitch);
            }

            // 加载第一帧图片
            if (localVideoFile != null && localVideoFile.exists()) {
                LoadingAnimator.loadVideoFrame(this.mContext, localVideoFile, this.coverImage, new LocalFrameListener(this));
            } else if (!TextUtils.isEmpty(remoteVideoUrl)) {
                LoadingAnimator.loadRemoteVideoFrame(this.mContext, remoteVideoUrl, this.coverImage, new RemoteFrameListener(this));
            }

            // 开始加载尾帧
            if (endCardType == END_TYPE_HTML && bannerWebView != null && !TextUtils.isEmpty(endCardHtml)) {
                Logger2.info("开始加载视频尾帧Html: " + endCardHtml);
                // Portrait HTML card height is 40% of the screen, e.g. 2000 px gives 800 px; width
                // and landscape size come from the layout.
                if (ActivityChecker.isPortrait(mContext)) {
                    int screenHeight = TimeFormatter.getScreenHeight(mContext);
                    ViewGroup.LayoutParams imgParams = bannerWebView.getLayoutParams();
                    if (imgParams != null) {
                        imgParams.height = (int) (screenHeight * 0.4f); // 占屏幕高度的 40%
                        bannerWebView.setLayoutParams(imgParams);
                    }
                }

                // 判断是 URL 还是 HTML 字符串
                if (endCardHtml.startsWith("http")) {
                    bannerWebView.loadUrl(endCardHtml);
                } else {
                    String fixedHtml = "<html>" + endCardHtml + "</html>";
                    bannerWebView.loadDataWithBaseURL(null, fixedHtml, "text/html", "UTF-8", null);
                }

            } else if (endCardType == END_TYPE_IMAGE && bannerImage != null && !TextUtils.isEmpty(endCardImageUrl)) {
                Logger2.info("开始加载视频尾帧图片: " + endCardImageUrl);
                ViewGroup.LayoutParams imgParams = bannerImage.getLayoutParams();
                if (imgParams != null) {

                    int screenWidth = TimeFormatter.getScreenWidth(mContext);
                    int screenHeight = TimeFormatter.getScreenHeight(mContext);
                    // Image card size: portrait takes full width and 40% of the height, e.g.
                    // 1080x2000 gives 1080x800. Landscape takes half the width and full height,
                    // e.g. 2400x1080 gives 1200x1080, and coverImage gets the same size, fitted
                    // and centered.
                    if (ActivityChecker.isPortrait(mContext)) {
                        imgParams.width = screenWidth;
                        imgParams.height = (int) (screenHeight * 0.4f);
                    } else {
                        imgParams.width = screenWidth / 2;
                        imgParams.height = screenHeight;

                        if (this.coverImage != null) {
                            ViewGroup.LayoutParams coverParams = this.coverImage.getLayoutParams();
                            coverParams.width = imgParams.width;
                            coverParams.height = imgParams.height;
                            this.coverImage.setLayoutParams(coverParams);
                            this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            this.coverImage.setAdjustViewBounds(true);
                        }
                    }

                    bannerImage.setLayoutParams(imgParams);
                }

                LoadingAnimator.loadImage(this.mContext, endCardImageUrl, bannerImage, new BannerImageListener(this));
            }

            // 调用播放完成的回调
            if (rewardListener != null) {
                // onAdVideoEnd fires whether or not the end card loads later.
                rewardListener.onAdVideoEnd();
            }

            // 上报影视帧监测链接
            TrackReporter.reportComplete(trackers, price, TAG);
            try {
                // 通知播放器视频播放完成了
                if (mediaEvents != null) {
                    mediaEvents.complete();
                }
            } catch (Throwable throwable) {
                Logger2.log(logTag + "OM-SDK,上报视频播放完成事件异常 : " + throwable);
            }

            // 释放MediaPlayer资源
            mp.release();
            mediaPlayer = null;

        } catch (Throwable throwable) {
            // 隐藏WebView/ImageView避免白屏影响体验
            ActivityChecker.hide(bannerWebView);
            ActivityChecker.hide(bannerImage);
            Logger2.log("视频播放完成后处理出现异常 : " + throwable);
            closePage();
        }
    }

    /**
     * 为视频添加点击事件
     *
     * @param targetView 需要添加点击事件的视图
     */
    public final void bindVideoClick(View targetView) {
        // Bound to parentLayout at start and to coverImage after completion. Clicks are ignored
        // while LOADING. The first counted click per responseId flips its pendingPlayFlags entry
        // from false to true and fires onAdClick, click tracking and the OM click; later clicks
        // only open the click-through.
        if (targetView == null) {
            return;
        }
        // 设置点击事件
        targetView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    // 避免视频没播放完成就出现点击事件
                    if (playState == STATE_LOADING) {
                        return;
                    }

                    Logger2.log(logTag + "触发点击事件,判断是否需要回调,responseId = " + responseId + " -> " +
                            (com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags != null ? com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.toString() : "集合为空"));
                    if (com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags != null &&
                            com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.containsKey(responseId) &&
                            !com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.get(responseId)) {
                        // The entry must exist and be false. A true entry means the click was
                        // already counted, possibly by the banner click, which shares this map.
                        com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.put(responseId, true);

                        synchronized (LockHolder.class) {
                        }
                        // 调用点击回调
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                        // 检测点击链接上报
                        if (adItem != null) {
                            VastData.Root.VideoMaterial.CreativeGroup.Creative.Linear.VideoClicks videoClicks = adItem.getVideoClicks();
                            if (videoClicks != null) {
                                TrackReporter.reportUrl(videoClicks.getClickTracking(), price, TAG);
                            }
                        }
                        // 尝试通知播放器用户点击事件
                        try {
                            if (mediaEvents != null) {
                                mediaEvents.adUserInteraction(InteractionType.CLICK);
                                Logger2.log(TAG + "OM-SDK上传广告点击事件完成");
                            }
                        } catch (Throwable throwable) {
                            Logger2.log(logTag + "OM-SDK上传广告点击事件异常 : " + throwable);
                        }
                    }

                    // 执行点击跳转
                    if (adItem != null) {
                        VastData.Root.VideoMaterial.CreativeGroup.Creative.Linear.VideoClicks videoClicks = adItem.getVideoClicks();
                        if (videoClicks != null) {
                            // The click-through opens on every click past the LOADING gate,
                            // whether or not the click was counted.
                            UrlOpener.open(mActivity, videoClicks.getClickThrough(), null);
                        }
                    }
                } catch (Throwable throwable) {
                    // 异常处理
                    ErrorReporter.report(logTag + "视频点击事件处理异常 : ", throwable);
                }
            }
        });
    }

    /**
     * 为尾帧Banner绑定点击跳转
     *
     * @param targetView 需要添加点击事件的视图
     */
    public final void bindBannerClick(View targetView) {
        // End-card version of the video click. It has no playState gate and shares
        // pendingPlayFlags, so video and banner clicks together count once. It sends no click
        // tracking URL and opens the companion's clickUrl.
        if (targetView == null) {
            return;
        }
        // 设置点击事件
        targetView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    Logger2.log(logTag + "视频尾帧Banner被点击,判断是否需要回调,responseId = " + responseId + " -> " +
                            (com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags != null ? com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.toString() : "集合为空"));
                    // 避免重复点击
                    if (com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags != null &&
                            com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.containsKey(responseId) &&
                            !com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.get(responseId)) {
                        com.alsatro.sdk.interstitial.RewardAd.pendingPlayFlags.put(responseId, true);
                        synchronized (LockHolder.class) {
                        }
                        // 调用点击回调
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                        // 尝试通知播放器用户点击事件
                        try {
                            if (mediaEvents != null) {
                                mediaEvents.adUserInteraction(InteractionType.CLICK);
                                Logger2.log(TAG + "OM-SDK上传广告播放完Banner的点击事件完成");
                            }
                        } catch (Throwable throwable) {
                            Logger2.log(logTag + "OM-SDK上传广告播放完Banner的点击事件异常 : " + throwable);
                        }
                    }

                    // 执行点击跳转
                    if (!TextUtils.isEmpty(clickUrl)) {
                        UrlOpener.open(mActivity, clickUrl, null);
                    } else {
                        Logger2.log(logTag + "Banner点击事件处理url为空");
                    }
                } catch (Throwable throwable) {
                    // 异常处理
                    ErrorReporter.report(logTag + "播放完的Banner点击异常 : ", throwable);
                }
            }
        });
    }


    /**
     * 处理静音/有声按钮
     */
    private void onSoundToggle(CompoundButton buttonView, boolean isChecked) {
        // Checked means muted. Volume and mute or unmute tracking change only while the player is
        // playing; a toggle before start or while paused changes nothing here, because onPrepared
        // reads the box only when playback starts.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (isChecked) {
                    mediaPlayer.setVolume(0f, 0f);
                    TrackReporter.reportMute(trackers, price, TAG);
                } else {
                    mediaPlayer.setVolume(1f, 1f);
                    TrackReporter.reportUnmute(trackers, price, TAG);
                }

                // 通知播放器
                try {
                    if (mediaEvents != null) {
                        mediaEvents.volumeChange(isChecked ? 0f : 1f);
                    }
                } catch (Throwable throwable) {
                    Logger2.log(logTag + "OM-SDK-音量切换事件上报异常 : " + throwable);
                }
            }
        } catch (Throwable throwable) {
            ActivityChecker.hide(soundSwitch);
        }

    }

    /**
     * 视频准备播放完成
     */
    private void onPrepared(MediaPlayer mp) {
        if (mp == null) {
            return;
        }
        try {
            // 停止并释放缓存等待计时器
            if (countDownTimer != null) {
                // Cancelled first so the load timeout cannot call playError for a video that is
                // already starting.
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // 获取视频的原始宽高(未拉伸)
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            Logger2.debug(TAG + "视频准备完成,即将播放->width= " + videoWidth + ", height= " + videoHeight);

            // 按视频宽高适配 TextureView 尺寸
            ActivityChecker.fitVideoSize(videoView, videoWidth, videoHeight, coverImage);

            // 计算视频实际长度,单位毫秒
            int videoDuration = mp.getDuration();
            // The countdown uses the capped length and the quartiles use the full length. For
            // example, a 45000 ms video counts down from 30 s and reaches 0 at 30000 ms, while 50%
            // is reported at 22500 ms.
            videoDuration = videoDuration > MAX_VIDEO_TIME ? MAX_VIDEO_TIME : videoDuration;
            startProgressTimer(videoDuration, mp.getDuration());

            mp.start();
            playState = STATE_PLAYING;
            ActivityChecker.hide(loadingParent);
            // 显示静音按钮
            ActivityChecker.show(soundSwitch);

            // 延迟调用: 检查是否需要执行延迟的回调
            if (com.alsatro.sdk.interstitial.RewardAd.pendingRenderFlags != null &&
                    com.alsatro.sdk.interstitial.RewardAd.pendingRenderFlags.containsKey(responseId) &&
                    !com.alsatro.sdk.interstitial.RewardAd.pendingRenderFlags.get(responseId)) {
                // 标记为 已播放
                com.alsatro.sdk.interstitial.RewardAd.pendingRenderFlags.put(responseId, true);
                // 执行 onAdShow 回调
                if (rewardListener != null) {
                    // These callbacks, the impression report and the win notice run only when this
                    // responseId has a false pendingRenderFlags entry. That entry is then set to
                    // true, so they fire at most once per entry.
                    rewardListener.onAdShow();
                    rewardListener.onAdVideoStart();
                }
                // 展示上报
                TrackReporter.reportShow(mContext, adStartTime, adResponse.getImpressions(), price, TAG);
                // 费率上报 且 此次竞胜上报
                if (bid != null) {
                    // The win notice goes to the bid's burl with the same price used for tracking.
                    BidReporter.reportWin(price, bid.getBurl(), TAG + "三方");
                }

            }

            // 设置默认静音状态
            try {
                // The checkbox's state at this moment sets the starting volume, and the matching
                // mute or unmute event is reported once.
                if (soundSwitch.isChecked()) {
                    mp.setVolume(0f, 0f);
                    // 上报声音监测链接
                    TrackReporter.reportMute(trackers, price, TAG);
                } else {
                    mp.setVolume(1f, 1f);
                    // 上报音频监测链接
                    TrackReporter.reportUnmute(trackers, price, TAG);
                }
            } catch (Throwable throwable) {
                ActivityChecker.hide(soundSwitch);
            }

            // The start and creativeView reports run on the SDK executor instead of this
            // callback's thread.
            PlatformSdk.getExecutor().submit(() -> reportTrackers());

            // 上报视频播放的曝光
            try {
                if (adEvents != null) {
                    adEvents.impressionOccurred();
                    Logger2.log(TAG + "OM-SDK 上报曝光事件");
                }

                // 通知播放器视频开始播放了
                if (mediaEvents != null) {
                    // OM start gets the full player duration, not the capped countdown length, and
                    // volume 1.
                    mediaEvents.start(mp.getDuration(), 1f);
                    mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                    Logger2.log(TAG + "OM-SDK 上报开始播放和全屏播放事件");
                }
            } catch (Throwable throwable) {
                Logger2.log(TAG + "OM-SDK曝光事件上报异常 : " + throwable);
            }

        } catch (Throwable e) {
            playError("视频准备完播放时出现异常 : " + e);
        }
    }

    /**
     * 发生错误的时候旧进行页面关闭,避免白屏
     */
    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // 播放错误触发关闭流程
        if (playState == STATE_LOADING || playState == STATE_PLAYING) {
            // Only errors in LOADING or PLAYING stop the tick and fail the page; others are
            // absorbed. Returning true tells MediaPlayer the error is handled, so it does not go
            // on to call onCompletion.
            stopTimer();
            playError("视频播放失败, what = " + what + " ,extra = " + extra + ", 播放状态 = " + playState);
        }
        // 返回true表示错误已处理
        return true;
    }

    /**
     * 处理播放失败的逻辑,回调开发者提供的广告不可用,方便开发者调用其他广告
     */
    public final void playError(String msg) {
        try {
            // STATE_ERROR is set first so that onError and the load timeout ignore the player
            // while the page closes. If this path throws, finish is still attempted.
            playState = STATE_ERROR;
            Logger2.log(logTag + msg);
            if (rewardListener != null) {
                rewardListener.onVideoError();
            }
            closePage();
        } catch (Throwable e) {
            Logger2.log(logTag + "playError()出现异常: " + e + " ,msg: " + msg);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * 停止进度计时
     */
    public final void stopTimer() {
        try {
            // 先移除Handler回调
            if (handler != null && progressRunnable != null) {
                // Nulling handler and progressRunnable ends the tick for good: the runnable's own
                // repost checks handler, and resumeVideo has nothing left to post.
                handler.removeCallbacks(progressRunnable);
                handler = null;
                progressRunnable = null;
            }
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "stopTimer()异常: ", e);
        }
    }

    /**
     * 倒计时结束触发
     */
    public final synchronized void timeOver() {
        try {
            // synchronized together with timeOverFlag makes the UI change happen once, whether the
            // countdown reaching 0 or completion triggers it. The text becomes the skip label
            // followed by an ideographic space instead of seconds.
            if (timeOverFlag) {
                return;
            }
            timeOverFlag = true;
            // 更新UI
            if (timeText != null) {
                timeText.setText(skipText + " |\u3000");
            }
            ActivityChecker.show(closeButton);
            // The tick is stopped only after completion; when the countdown triggers this, ticks
            // continue.
            if (playState == STATE_COMPLETE) {
                stopTimer();
            }
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "timeOver()异常: ", e);
        }
    }


    /**
     * 启动进度计时器
     *
     * @param videoDuration      倒计时使用的视频长度
     * @param trackVideoDuration 计算播放进度使用的视频长度
     */
    public final void startProgressTimer(int videoDuration, int trackVideoDuration) {
        try {
            // 创建Handler和Runnable用于定时更新进度
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Ticks once a second on the main thread while the player is playing. When the player
            // is paused or released the tick does not reschedule itself, and resumeVideo posts it
            // again.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            // 根据剩余时间判断上报跳过流程
                            long remainingTime = (videoDuration - currentPosition) / 1000;
                            // 整数除法,向下取整
                            // 显示剩余时间
                            if (remainingTime < 0) {
                                remainingTime = 0;
                            }

                            if (timeText != null) {
                                // At 0 s, timeOver() shows the close button once; the ticks go on
                                // so that later quartiles are still reported.
                                if (remainingTime == 0) {
                                    timeOver();
                                } else {
                                    timeText.setText(skipText + " | " + remainingTime + "s");
                                }
                            }

                            // Example: trackVideoDuration 40000 and position 12000 give 30, which
                            // reports the first quartile. Each tick reports at most one band, and
                            // a band is reported only if some tick lands inside it.
                            int progressPercent = (currentPosition * 100) / trackVideoDuration;

                            // 根据播放进度触发不同上报
                            if (progressPercent >= 25 && progressPercent < 50 && !firstQuartileSent) {
                                firstQuartileSent = true;
                                TrackReporter.reportFirstQuartile(trackers, price, TAG);

                                try {
                                    if (mediaEvents != null) {
                                        mediaEvents.firstQuartile();
                                    }
                                } catch (Throwable throwable) {
                                    Logger2.log(TAG + "OM-SDK,上报视频播放25%事件异常 : " + throwable);
                                }

                            } else if (progressPercent >= 50 && progressPercent < 75 && !midpointSent) {
                                midpointSent = true;
                                TrackReporter.reportMidpoint(trackers, price, TAG);

                                try {
                                    if (mediaEvents != null) {
                                        mediaEvents.midpoint();
                                    }
                                } catch (Throwable throwable) {
                                    Logger2.log(TAG + "OM-SDK,上报视频播放50%事件异常 : " + throwable);
                                }

                            } else if (progressPercent >= 75 && progressPercent < 100 && !thirdQuartileSent) {
                                thirdQuartileSent = true;
                                TrackReporter.reportThirdQuartile(trackers, price, TAG);

                                try {
                                    if (mediaEvents != null) {
                                        mediaEvents.thirdQuartile();
                                    }
                                } catch (Throwable throwable) {
                                    Logger2.log(TAG + "OM-SDK,上报视频播放75%事件异常 : " + throwable);
                                }
                            }
                            // 记得下次更新
                            if (handler != null) {
                                handler.postDelayed(this, 1000);
                            }

                        }
                    } catch (Throwable throwable) {
                        ErrorReporter.report(TAG + "计时系统处理出现异常: ", throwable);
                    }
                }
            };
            // 开始计时
            handler.post(progressRunnable);
        } catch (Throwable throwable) {
            // 异常处理
            ErrorReporter.report("倒计时功能异常 : ", throwable);
        }
    }

    /**
     * 启动页面的需要使用的数据刷新一遍
     */
    public static void setPlaybackData(BXAdConfig config,
                                       VastData.Root.VideoMaterial adResponse,
                                       AdData.BidResponse.SeatBid.Bid bid,
                                       String videoUrl,
                                       File videoFile,
                                       long startTime,
                                       double price,
                                       String responseId,
                                       BXTemplateAd.RewardAdListener rewardListener) {
        // Must run before the activity starts, because onCreate reads these fields; the values are
        // stored as given and replace any earlier ad's values.
        RewardVideoPlayActivity.config = config;
        RewardVideoPlayActivity.adResponse = adResponse;
        RewardVideoPlayActivity.bid = bid;
        RewardVideoPlayActivity.remoteVideoUrl = videoUrl;
        RewardVideoPlayActivity.localVideoFile = videoFile;
        RewardVideoPlayActivity.adStartTime = startTime;
        RewardVideoPlayActivity.price = price;
        RewardVideoPlayActivity.responseId = responseId;
        RewardVideoPlayActivity.rewardListener = rewardListener;
    }

    /**
     * 将视频时长限制在最大播放时间以内
     */
    public static int limitVideoDuration(int duration) {
        // Example: 45000 returns 30000, while 12000 stays 12000; onPrepared applies the same cap
        // inline.
        return duration > MAX_VIDEO_TIME ? MAX_VIDEO_TIME : duration;
    }

    /**
     * 清除视频控件的点击事件
     */
    public final void removeBannerClicks() {
        // Called when an end card is shown, so taps on the page background or the cover no longer
        // run the video click and only the end card's listener remains.
        if (parentLayout != null) {
            parentLayout.setOnClickListener(null);
        }

        if (coverImage != null) {
            coverImage.setOnClickListener(null);
        }
    }
}
