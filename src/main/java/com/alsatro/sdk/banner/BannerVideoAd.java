/*
 * Plays a muted video banner ad in a TextureView and reports its exposure, progress, clicks and
 * completion to ad trackers, the bid win-notice URL and an OM SDK session. show() posts bindAd()
 * to the main thread, which inflates the layout, picks the video asset and trackers, wires the
 * exposure, close and click listeners, and then hands the root view to the renderer. Playback
 * starts only when the player reports prepared and the root view has first become visible on
 * screen. tryPlay() is called from both of those paths and goes ahead on whichever comes second. A
 * one-second timer on the main handler emits quartile events, completion swaps in a cover frame,
 * and failures set playState to 13 and release the player. Per-response exposure and click flags
 * in ResponseStateMap make those callbacks fire once, and destroy() removes them.
 */
package com.alsatro.sdk.banner;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatro.sdk.ads.R;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.lifecycle.LifecycleCallback;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent.VideoItem;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent.VideoItem.VideoAsset;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent.VideoItem.VideoAsset.ClickInfo;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent.VideoItem.VideoAsset.Trackers;
import com.alsatro.sdk.model.AdContent.AdMaterial.VideoMaterial.VideoContent.VideoItem.VideoAsset.Trackers.Tracker;
import com.alsatro.sdk.render.AdRenderer;
import com.alsatro.sdk.om.OmSessionFactory;
import com.alsatro.sdk.om.OmVerification;
import com.alsatro.sdk.interstitial.ResponseStateMap;
import com.alsatro.sdk.tracking.AdTracker;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.ImageLoader;
import com.alsatro.sdk.util.LockHolder;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.UriHelper;
import com.alsatro.sdk.util.ViewClickListener;
import com.alsatro.sdk.web.UrlOpener;
import com.iab.omid.library.domobcn.Omid;
import com.iab.omid.library.domobcn.adsession.AdEvents;
import com.iab.omid.library.domobcn.adsession.AdSession;
import com.iab.omid.library.domobcn.adsession.CreativeType;
import com.iab.omid.library.domobcn.adsession.media.InteractionType;
import com.iab.omid.library.domobcn.adsession.media.MediaEvents;
import com.iab.omid.library.domobcn.adsession.media.Position;
import com.iab.omid.library.domobcn.adsession.media.VastProperties;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Implements the SurfaceTextureListener because prepareVideo() needs
 * textureView.getSurfaceTexture() to exist, and it is only ever called from
 * onSurfaceTextureAvailable.
 */
public class BannerVideoAd implements TextureView.SurfaceTextureListener {
    public final String logTag = "Banner视频->";
    public AdSession adSession;
    public int width;
    public int height;
    public Context context;
    public VideoMaterial adData;
    public String videoUrl;
    public File localVideo;
    public long exposureTime = 0;
    /**
     * Passed with exposureTime into ActivityChecker.checkExposure when playback first starts;
     * bindAd overwrites both values.
     */
    public long minExposure = SdkConstants.CACHE_EXPIRE_MS;
    /**
     * Key into ResponseStateMap.adExposureMap and adClickMap that makes exposure and click
     * handling happen once per response; destroy() removes its entries and resets it to "".
     */
    public String responseId = "";
    public View rootView;
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public LinearLayout loadingParent;
    public FrameLayout container;
    public ImageView closeButton, coverImage;
    public TextView titleView, descView, logoView;
    // 服务器返回的视频资源
    public VideoAsset videoAsset;
    // 曝光监测集合
    public List<Tracker> trackers = null;
    /**
     * Main-looper handler that runs timerTask and the deferred releasePlayer(). stopTimer() sets
     * it to null, after which startTimer() and stopPlayback() create a new one, while pause() and
     * resume() skip the timer.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // 视频播放状态: 10初始化  11播放中  12播放完成  13播放失败
    public int playState = 10;
    public Runnable timerTask;
    /**
     * These three flags are never reset within an instance, so each quartile is reported at most
     * once even if the timer is reposted by resume().
     */
    public boolean firstQuartileSent = false; // 跟踪第一四分位事件
    public boolean midpointSent = false;      // 跟踪中点事件
    public boolean thirdQuartileSent = false; // 跟踪第三四分位事件
    /**
     * Set by the global layout listener on the first visible layout; together with videoReady it
     * gates tryPlay, and destroy() clears both.
     */
    public boolean pageExposed = false;    // 页面的曝光状态
    public boolean videoReady = false;
    /**
     * Interaction listener set through setAdListener and used for show, click and close callbacks;
     * it is separate from the BXBannerAdListener given to show(), which only receives onSuccess.
     */
    public BXTemplateAd.AdListener adListener;
    /**
     * Handed to UrlOpener so that leaving the page pauses the video and regaining window focus
     * resumes it.
     */
    public LifecycleCallback lifecycleListener = new LifecycleListener(this);
    /////////////////////////////////////// OM-SDK ////////////////////////////////////////
    public AdEvents adEvents;
    public MediaEvents mediaEvents;
    // 接收到的广告数据
    public AdData.BidResponse.SeatBid.Bid bid;
    public AdRenderer ad;
    /**
     * Forwarded to every AdTracker call and the win notice; stays 0.0 until setPrice is called.
     */
    public double price = 0.0D;

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Each time Android reports the texture available, a fresh player is built by prepareVideo(),
     * unless the video has already completed (state 12). Failure state 13 does not block this.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // 确保SurfaceTexture初始化成功后才允许进行播放
        if (this.playState != 12) {
            Logger2.debug(logTag + "TextureView 可用,可以开始播放视频");
            prepareVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself; the player is not
     * stopped here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    public void show(final Context context, final AdRenderer ad, final VideoMaterial adData, final AdData.BidResponse.SeatBid.Bid bid, final String videoUrl, final File localVideo, final long minExposure, final long exposureTime, final String responseId, final int width, final int height, final BXBannerAdListener adListener) {
        // Posted to the main handler so that view inflation and MediaPlayer setup run on the UI
        // thread, whatever thread show() is called from. bindAd takes exposureTime before
        // minExposure, the reverse of show's order, and the call passes them in bindAd's order.
        PlatformSdk.MainHandler.get().post(() -> bindAd(context, ad, adData, bid, videoUrl, localVideo, exposureTime, minExposure, responseId, width, height, adListener));
    }

    /**
     * Steps run in a fixed order. initData needs titleView and descView from initView, and
     * initEvents needs rootView, closeButton and container. The BXBannerAdListener is not stored:
     * it only gets onSuccess, and only when rootView, the listener and the renderer are all
     * non-null. Any throwable goes to showError, which sets state 13.
     */
    private void bindAd(Context context, AdRenderer ad, VideoMaterial adData, AdData.BidResponse.SeatBid.Bid bid, String videoUrl, File localVideo, long exposureTime, long minExposure, String responseId, int width, int height, BXBannerAdListener adListener) {
        try {
            this.context = context;
            this.ad = ad;
            this.adData = adData;
            this.bid = bid;
            this.videoUrl = videoUrl;
            this.localVideo = localVideo;
            this.exposureTime = exposureTime;
            this.minExposure = minExposure;
            this.responseId = responseId;
            this.width = width;
            this.height = height;
            initView();
            initData();
            initEvents();
            if (this.rootView != null && adListener != null && this.ad != null) {
                this.ad.bindView(this.rootView);
                this.ad.setVisible(true);
                adListener.onSuccess(this.ad);
            }
        } catch (Throwable e) {
            showError("广告页面实例化异常: " + e);
        }
    }

    public final void initView() {
        try {
            // Inflated without a parent, so the container's size is set explicitly below rather
            // than taken from a parent layout.
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.bx_ads_banner_video, null);
            this.container = this.rootView.findViewById(R.id.bx_ads_banner_video_parent);
            this.closeButton = this.rootView.findViewById(R.id.bx_ads_banner_video_close);
            this.textureView = this.rootView.findViewById(R.id.bx_ads_banner_video_view);
            this.textureView.setSurfaceTextureListener(this);
            this.coverImage = this.rootView.findViewById(R.id.bx_ads_banner_video_cover);
            this.titleView = this.rootView.findViewById(R.id.bx_ads_banner_video_title);
            this.descView = this.rootView.findViewById(R.id.bx_ads_banner_video_desc);
            this.logoView = this.rootView.findViewById(R.id.bx_ads_banner_video_logo);
            try {
                // Only a positive width and a positive height resize the container; for example, a
                // height of 0 keeps the size from the layout XML.
                if (this.container != null && this.width > 0 && this.height > 0) {
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(this.width, this.height);
                    this.container.setLayoutParams(p);
                }
                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                String log = logTag + "当前广告不支持OM验证";
                // An OM session is created only when the bid lists OMID_1 in its API values and
                // the material carries verification parameters. Otherwise adEvents and mediaEvents
                // stay null, and every later OM call checks for that. This block has its own
                // catch, so OM failures are only logged and view setup continues.
                if (this.adData != null && this.bid != null && this.bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                    OmVerification params = this.adData.getOmVerification();
                    Logger2.debug(logTag + "服务器返回的OM验证参数 : " + params);
                    if (params != null) {
                        this.adSession = OmSessionFactory.create(this.context, this.textureView, params, CreativeType.VIDEO);
                        log = logTag + "开始上报OM-SDK事件,OM是否激活成功 : " + Omid.isActive();
                        Logger2.info(log);
                        if (this.adSession != null) {
                            this.adEvents = AdEvents.createAdEvents(this.adSession);
                            this.mediaEvents = MediaEvents.createMediaEvents(this.adSession);
                            this.adSession.start();
                            log = logTag + "OM-SDK start()";
                        } else {
                            log = logTag + "OM-SDK事件->AdSession对象创建失败";
                        }
                    } else {
                        log = logTag + "广告协议支持OM,但是获取到的Params参数为空";
                    }
                }
                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                Logger2.info(log);
            } catch (Throwable omError) {
                Logger2.info(logTag + "OM-SDK初始化异常 : " + omError);
            }
        } catch (Throwable e) {
            showError("initView()异常: " + e);
        }
    }


    /**
     * Scans the items in order, overwriting videoAsset for each item that has an asset, and stops
     * at the first asset whose tracker set is non-null. Example: items [A: asset without trackers,
     * B: asset with trackers] give videoAsset = B and B's list. If no asset has trackers,
     * videoAsset is the last item with an asset and trackers stays null.
     */
    public final void initData() {
        try {
            if (this.adData != null) {
                VideoContent content = this.adData.getContent();
                if (content != null) {
                    List<VideoItem> itemList = content.getItems();
                    if (itemList != null && itemList.size() > 0) {
                        for (int i = 0; i < itemList.size(); ++i) {
                            VideoItem item = itemList.get(i);
                            if (item != null && item.getAsset() != null) {
                                this.videoAsset = item.getAsset();
                                if (this.videoAsset != null) {
                                    Trackers trackerSet = this.videoAsset.getTrackers();
                                    if (trackerSet != null) {
                                        this.trackers = trackerSet.getList();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (this.bid != null) {
                AdData.BidResponse.SeatBid.Bid.BidExt ext = this.bid.getExt();
                if (ext != null) {
                    String title = ext.getTitle();
                    String desc = ext.getDesc();
                    // Title and description replace the layout text only when non-empty.
                    if (this.titleView != null && !TextUtils.isEmpty(title)) {
                        this.titleView.setText(title);
                    }
                    if (this.descView != null && !TextUtils.isEmpty(desc)) {
                        this.descView.setText(desc);
                    }
                }
            }
        } catch (Throwable e) {
            showError("initData()方法初始化异常 : " + e);
        }
    }


    public final void initEvents() {
        try {
            // Captured separately so the listener can still detach itself after destroy() has set
            // rootView to null.
            final View observed = rootView;
            // Runs on every layout pass and returns early while the root has no visible rectangle
            // on screen. On the first visible pass it sets pageExposed, unregisters itself so
            // exposure happens once, and calls tryPlay with the current player. If that player is
            // still null or unprepared, tryPlay returns and onPrepared starts playback later.
            observed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (rootView == null) {
                            observed.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        if (!rootView.getGlobalVisibleRect(new Rect())) {
                            return;
                        }

                        pageExposed = true;
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger2.trace(logTag + "页面已曝光,尝试播放视频");
                        tryPlay(mediaPlayer);
                    } catch (Throwable e) {
                        ErrorReporter.report(logTag + "页面曝光出现异常 : ", e);
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The close button only forwards to adListener; it does not stop or release playback
            // itself.
            this.closeButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClose();
                    }
                }
            });
            UrlOpener.bind(context, logoView, logTag, lifecycleListener);
            // Container clicks go through bindClick; the cover image gets the same handler later
            // in loadCoverFrame.
            bindClick(container);
        } catch (Throwable e) {
            showError("initEvent()异常 : " + e);
        }
    }

    /**
     * First reports the OM loaded event as non-skippable and standalone, then releases any
     * previous player and binds a new one to the texture's surface. A local file is preferred when
     * it exists and UriHelper yields a URI; it is prepared synchronously with prepare(). Otherwise
     * the online URL is used, with a loading indicator and prepareAsync(). If neither source is
     * usable, or context or textureView is null, the method ends in showError.
     */
    public final void prepareVideo() {
        try {
            if (this.context != null && this.textureView != null) {
                try {
                    /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                    if (this.adEvents != null) {
                        VastProperties properties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                        if (properties != null) {
                            this.adEvents.loaded(properties);
                            Logger2.info(logTag + "OM-SDK 上报加载事件");
                        }
                    }
                } catch (Throwable omError) {
                    Logger2.info(logTag + "OM-SDK上报loaded()事件异常 : " + omError);
                }
                releasePlayer();
                this.mediaPlayer = new MediaPlayer();
                Surface surface = new Surface(this.textureView.getSurfaceTexture());
                this.mediaPlayer.setSurface(surface);
                surface.release();
                if (this.localVideo != null && this.localVideo.exists()) {
                    Uri localUri = UriHelper.toUri(this.context, this.localVideo);
                    if (localUri != null) {
                        Logger2.debug(logTag + "准备播放 本地 视频");
                        this.mediaPlayer.setDataSource(this.context, localUri);
                        this.mediaPlayer.prepare();
                        // The local path returns here, so the online branch below runs only when
                        // the file is missing or its URI is null.
                        setPlayerListeners();
                        return;
                    }
                    Logger2.info(logTag + "本地视频资源uri为空,即将在线播放");
                }
                if (!TextUtils.isEmpty(this.videoUrl)) {
                    Logger2.debug(logTag + "准备播放 在线 视频");
                    // The loading view is shown only for online playback and is hidden again in
                    // tryPlay once the player starts.
                    this.loadingParent = this.rootView.findViewById(R.id.bx_ads_banner_video_loading_parent);
                    ActivityChecker.show(this.loadingParent);
                    ImageView loading = this.rootView.findViewById(R.id.bx_ads_banner_video_loading);
                    ImageLoader.loadAnimation(this.context, loading);
                    this.mediaPlayer.setDataSource(this.videoUrl);
                    this.mediaPlayer.prepareAsync();
                    setPlayerListeners();
                    return;
                }
            }
            showError("未发现有效资源,播放失败");
        } catch (Throwable e) {
            showError("视频准备异常 : " + e);
        }
    }


    /**
     * Routes the three player callbacks to this class. A null mediaPlayer throws here and is
     * caught, which leads to showError.
     */
    public final void setPlayerListeners() {
        try {
            this.mediaPlayer.setOnPreparedListener(player -> onPrepared(player));
            this.mediaPlayer.setOnCompletionListener(player -> onVideoComplete(player));
            this.mediaPlayer.setOnErrorListener((player, what, extra) -> onError(player, what, extra));
        } catch (Throwable e) {
            showError("设置视频播放监听异常 : " + e);
        }
    }


    /**
     * Marks the video ready and tries to play; playback actually starts only if the page has
     * already been exposed.
     */
    private void onPrepared(MediaPlayer player) {
        if (player != null) {
            // 第一步: 把状态机设置为准备就绪
            this.videoReady = true;
            Logger2.trace(logTag + "视频准备完成,尝试播放");
            // 第二步: 如果视频已经加载完成，页面已经曝光,即可进行播放
            tryPlay(player);
        }
    }

    /**
     * Errors arriving after completion or an earlier failure (state 12 or 13) are ignored.
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * completion listener.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.playState == 10 || this.playState == 11) {
            stopTimer();
            showError("视频播放失败" + ", what = " + what + " ,extra = " + extra + ", 播放状态 = " + this.playState);
        }
        return true;
    }

    /**
     * Sets state 12 before anything else so a later surface callback will not prepare again. It
     * then stops the timer, shows the cover frame, reports completion to the trackers and to OM,
     * releases the player, and nulls the field so pause, resume and stopPlayback skip it.
     */
    private void onVideoComplete(MediaPlayer mp) {
        try {
            Logger2.debug(logTag + "视频播放完成");
            this.playState = 12;
            // 停止计时
            stopTimer();
            loadCoverFrame();
            // 全局上报: 视频播放完成事件
            AdTracker.reportComplete(this.trackers, this.price, logTag);
            try {
                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                // 上报视频播放完成事件
                if (this.mediaEvents != null) {
                    this.mediaEvents.complete();
                }
            } catch (Throwable omError) {
                Logger2.info(logTag + "OM-SDK,上报视频播放完成事件异常 : " + omError);
            }
            mp.release();
            this.mediaPlayer = null;
        } catch (Throwable e) {
            ErrorReporter.report("视频播放完成后处理出现异常 : ", e);
        }
    }


    /**
     * Does nothing until both videoReady and pageExposed are true. It then resizes the view,
     * starts the timer and the player, sets state 11, and hides the loading view. After that it
     * handles one-time exposure, mutes and reports play start, sends impression trackers off the
     * main thread, and reports OM impression and start.
     */
    public final void tryPlay(MediaPlayer player) {
        try {
            Logger2.info(logTag + "尝试播放,视频是否准备完成: " + this.videoReady + " ,页面是否曝光: " + this.pageExposed);
            if (player == null) return;
            if (!this.videoReady || !this.pageExposed) return;
            int vWidth = player.getVideoWidth();
            int vHeight = player.getVideoHeight();
            Logger2.debug(logTag + "视频即将播放->width= " + vWidth + ", height= " + vHeight);
            // 根据视频实际尺寸比例调整视频播放View的大小
            ActivityChecker.adjustVideoView(this.textureView, vWidth, vHeight, this.height, this.coverImage);
            // 开始计时
            this.startTimer(player.getDuration());
            player.start();
            // 改变视频播放状态为 视频已经播放
            this.playState = 11;

            // 隐藏loading
            ActivityChecker.hide(this.loadingParent);

            Map<String, Boolean> adExposureMap = ResponseStateMap.adExposureMap;
            // Exposure runs only when this responseId's key already exists in the map with the
            // value false. The flag is set to true before the checks below, so a failed check is
            // not retried on later plays. Example: {r1: false} becomes {r1: true} on the first
            // play, and a second start with r1 skips this block.
            if (adExposureMap != null && adExposureMap.containsKey(this.responseId) && !ResponseStateMap.adExposureMap.get(this.responseId)) {
                ResponseStateMap.adExposureMap.put(this.responseId, true);
                // 广告资源有效,上报曝光
                if (this.ad != null && this.ad.isReady() && ActivityChecker.checkExposure(this.exposureTime, this.minExposure, logTag)) {
                    if (this.adListener != null) {
                        this.adListener.onAdShow();
                    }
                    // 曝光上报
                    AdTracker.reportExposure(this.context, this.exposureTime, this.adData.getAdId(), this.price, logTag);
                    // win notice
                    if (this.bid != null) {
                        BidReporter.reportWinNotice(this.price, this.bid.getBurl(), logTag + "三方");
                    }
                } else {
                    Logger2.info(logTag + "广告资源已过期,曝光无效,不上报也不回调");
                }
            }

            try {
                // Failures while muting or reporting play start are swallowed so they cannot skip
                // the impression and OM reporting below.
                player.setVolume(0, 0);// 关闭声音
                AdTracker.reportPlayStart(this.trackers, this.price, logTag);
            } catch (Throwable e) {
                // ignore
            }
            // 异步的广告数据上报
            PlatformSdk.getExecutor().submit(() -> {
                reportImpression();
            });
            try {
                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                // 上报广告数据曝光
                if (this.adEvents != null) {
                    this.adEvents.impressionOccurred();
                    Logger2.info(logTag + "OM-SDK 上报曝光事件");
                }
                // 上报视频数据开始播放事件
                if (this.mediaEvents != null) {
                    this.mediaEvents.start(player.getDuration(), 1F);
                    Logger2.info(logTag + "OM-SDK 上报开始播放事件");
                }
            } catch (Throwable omError) {
                Logger2.info(logTag + "OM-SDK曝光事件上报异常 : " + omError);
            }
        } catch (Throwable e) {
            showError("视频准备完播放时出现异常 : " + e);
        }
    }


    /**
     * Stops the player if it is playing, then releases it and clears the field. prepareVideo calls
     * this first so a new surface never leaves the earlier player alive.
     */
    private void releasePlayer() {
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (
                Throwable e) {
            ErrorReporter.report(logTag + "资源释放异常: ", e);
        }
    }

    /**
     * Clicks are ignored while playback has not started (state 10). The listener callback, click
     * tracker and OM click happen once per responseId, and only if its key exists in adClickMap
     * with false. Opening the click URL happens on every click.
     */
    public final void bindClick(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    if (playState == 10) return;
                    Map<String, Boolean> adClickMap = ResponseStateMap.adClickMap;
                    Logger2.info(logTag + "触发点击事件,判断是否需要回调,responseId = " + responseId + " -> " + (adClickMap != null ? adClickMap.toString() : "集合为空"));
                    // 回调点击
                    adClickMap = ResponseStateMap.adClickMap;
                    if (adClickMap != null && adClickMap.containsKey(responseId) && !ResponseStateMap.adClickMap.get(responseId)) {
                        ResponseStateMap.adClickMap.put(responseId, true);

                        // 等待页面锁释放
                        synchronized (LockHolder.class) {
                        }

                        // 执行回调方法
                        if (adListener != null) {
                            adListener.onAdClick();
                        }

                        // 点击上报
                        if (videoAsset != null) {
                            ClickInfo clickInfo = videoAsset.getClickInfo();
                            if (clickInfo != null) {
                                String trackUrl = clickInfo.getTrackUrl();
                                AdTracker.reportClick(trackUrl, price, logTag);
                            }
                        }
                        try {
                            /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                            if (mediaEvents != null) {
                                mediaEvents.adUserInteraction(InteractionType.CLICK);
                                Logger2.info(logTag + "OM-SDK上传广告点击事件完成");
                            }
                        } catch (Throwable omError) {
                            Logger2.info(logTag + "OM-SDK上传广告点击事件异常 : " + omError);
                        }
                    }
                    // Outside the once-only branch, so repeated clicks still open the landing URL
                    // each time.
                    if (videoAsset != null) {
                        ClickInfo clickInfo2 = videoAsset.getClickInfo();
                        if (clickInfo2 != null) {
                            UrlOpener.open(context, clickInfo2.getOpenUrl(), lifecycleListener);
                        }
                    }
                } catch (Throwable e) {
                    ErrorReporter.report(logTag + "视频点击事件处理异常 : ", e);
                }
            }
        });
    }

    /**
     * 页面销毁,释放资源
     */
    public void destroy() {
        // Release of the player is posted to the handler by stopPlayback, so it runs on the main
        // thread after this method returns. The OM session is finished, this response's entries
        // are removed from both state maps, and references are cleared so later callbacks find
        // null.
        try {
            Logger2.info(logTag + "开始执行页面销毁方法");
            stopPlayback();
            if (this.adSession != null) {
                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                this.adSession.finish();
                this.adSession = null;
                Logger2.info(logTag + "OM-SDK finish()");
            }
            // 清空数据
            if (!TextUtils.isEmpty(this.responseId)) {
                Map<String, Boolean> adClickMap = ResponseStateMap.adClickMap;
                if (adClickMap != null) {
                    adClickMap.remove(this.responseId);
                }
                Map<String, Boolean> adExposureMap = ResponseStateMap.adExposureMap;
                if (adExposureMap != null) {
                    adExposureMap.remove(this.responseId);
                }
                this.responseId = "";
            }
            this.rootView = null;
            this.pageExposed = false;
            this.videoReady = false;
            this.ad = null;
            this.adData = null;
            this.bid = null;
            this.videoUrl = null;
            this.localVideo = null;
            this.adListener = null;
            this.videoAsset = null;
            this.exposureTime = 0;
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "页面销毁异常: ", e);
        }
    }

    /**
     * Release is deferred through the handler rather than done inline. The handler is recreated
     * here because stopTimer() may have set it to null.
     */
    public final void stopPlayback() {
        try {
            if (this.mediaPlayer != null) {
                // 释放视频播放资源
                if (this.handler == null) {
                    this.handler = new Handler(Looper.getMainLooper());
                }
                this.handler.post(() -> releasePlayer());
            }
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "视频停止播放异常: ", e);
        }
    }


    /**
     * Acts only when both the handler and timerTask exist. It removes the pending tick and then
     * nulls both, so pause() and resume() no longer touch the timer and a later stopPlayback
     * creates a new handler.
     */
    public final void stopTimer() {
        try {
            if (this.handler != null && this.timerTask != null) {
                this.handler.removeCallbacks(this.timerTask);
                this.handler = null;
                this.timerTask = null;
            }
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "stopTimer()异常: ", e);
        }
    }

    public void setAdListener(BXTemplateAd.AdListener adListener) {
        Logger2.trace(logTag + "收到交互监听设置接口");
        this.adListener = adListener;
    }

    /**
     * Acts only in state 11. It removes the pending tick but keeps timerTask, so resume() can post
     * it again. The pause tracker and OM pause are reported even when the player was not actually
     * playing.
     */
    public final void pause() {
        try {
            if (this.playState == 11) {
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                    if (this.handler != null && this.timerTask != null) {
                        this.handler.removeCallbacks(this.timerTask);
                    }
                    Logger2.trace(logTag + "视频暂停播放");
                }
                // 上报暂停播放事件
                AdTracker.reportPause(this.trackers, this.price, logTag);
                try {
                    /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                    // 上报视频暂停事件
                    if (this.mediaEvents != null) {
                        this.mediaEvents.pause();
                    }
                } catch (Throwable omError) {
                    ErrorReporter.report(logTag + "OM-SDK,上报pause事件异常 : ", omError);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "OM-SDK,上报pause事件异常 : ", e);
        }
    }

    /**
     * Acts only in state 11. It restarts the player and posts timerTask for an immediate tick,
     * which then reschedules itself.
     */
    public final void resume() {
        try {
            if (this.playState == 11) {
                if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.start();
                    if (this.handler != null && this.timerTask != null) {
                        this.handler.post(this.timerTask);
                    }
                    Logger2.trace(logTag + "视频继续播放");
                }
                // 上报恢复视频播放事件
                AdTracker.reportResume(this.trackers, this.price, logTag);
                try {
                    /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                    // 上报视频恢复播放事件
                    if (this.mediaEvents != null) {
                        this.mediaEvents.resume();
                    }
                } catch (Throwable omError) {
                    ErrorReporter.report(logTag + "OM-SDK,上报resume事件异常 : ", omError);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "OM-SDK,上报resume事件异常 : ", e);
        }
    }

    public void setLocalVideo(File localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * duration is the player's duration in milliseconds. Each tick returns without rescheduling if
     * the player is gone or not playing, which ends the loop until resume() posts it again.
     * Otherwise it computes the remaining whole seconds and the percentage played, reports at most
     * one unsent quartile, and reschedules itself.
     */
    public final void startTimer(final long duration) {
        try {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            this.timerTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                            return;
                        }
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // Integer division truncates toward zero, so only an overrun of at least
                        // 1000 ms gives a negative value. Example: duration 10000 and position
                        // 11200 give -1200 / 1000 = -1, and the timer stops without rescheduling.
                        long lastTime = (duration - (long) currentPosition) / 1000L;
                        if (lastTime < 0L) {
                            return;
                        }
                        // Example: duration 15000 and position 4000 give 400000 / 15000 = 26,
                        // which is in the 25–49 band, so the first quartile is sent. Because of
                        // the else-if chain, each tick sends at most one milestone, and progress
                        // of 100 or more sends none; completion is reported by onVideoComplete.
                        long progress = (currentPosition * 100) / duration;
                        if (progress >= 25L && progress < 50L && !firstQuartileSent) {
                            firstQuartileSent = true;
                            // 第一四分位上报
                            AdTracker.reportFirstQuartile(trackers, price, logTag);
                            try {
                                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                                // 上报视频播放25%事件
                                if (mediaEvents != null) {
                                    mediaEvents.firstQuartile();
                                }
                            } catch (Throwable omError) {
                                Logger2.info(logTag + "OM-SDK,上报视频播放25%事件异常 : " + omError);
                            }
                        } else if (progress >= 50L && progress < 75L && !midpointSent) {
                            midpointSent = true;
                            // 中点上报
                            AdTracker.reportMidpoint(trackers, price, logTag);
                            try {
                                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                                // 上报视频播放50%事件
                                if (mediaEvents != null) {
                                    mediaEvents.midpoint();
                                }
                            } catch (Throwable omError) {
                                Logger2.info(logTag + "OM-SDK,上报视频播放50%事件异常 : " + omError);
                            }
                        } else if (progress >= 75L && progress < 100L && !thirdQuartileSent) {
                            thirdQuartileSent = true;
                            // 第三四分位上报
                            AdTracker.reportThirdQuartile(trackers, price, logTag);
                            try {
                                /////////////////////////////////////// OM-SDK ////////////////////////////////////////
                                // 上报视频播放75%事件
                                if (mediaEvents != null) {
                                    mediaEvents.thirdQuartile();
                                }
                            } catch (Throwable omError) {
                                Logger2.info(logTag + "OM-SDK,上报视频播放75%事件异常 : " + omError);
                            }
                        }

                        // Reschedules every 1000 ms while the handler exists. Once stopTimer()
                        // nulls the handler, a tick already running no longer reschedules.
                        if (handler != null) {
                            handler.postDelayed(this, 1000L);
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(logTag + "计时系统处理出现异常: ", e);
                    }
                }
            };
            // 开始计时
            this.handler.post(this.timerTask);
        } catch (Throwable e) {
            ErrorReporter.report("倒计时功能异常 : ", e);
        }
    }

    /**
     * Needs both context and coverImage. It prefers the local file and otherwise loads from the
     * video URL. On success the cover becomes clickable and visible and the texture is hidden; on
     * failure the texture stays as it is.
     */
    public final void loadCoverFrame() {
        try {
            if (this.context == null || this.coverImage == null) {
                Logger2.info(logTag + "加载第一帧图片失败,view为空");
                return;
            }
            if (this.localVideo != null && this.localVideo.exists()) {
                ImageLoader.loadFile(this.context, this.localVideo, this.coverImage, new ImageLoader.Callback() {

                    @Override
                    public boolean onLoaded() {
                        Logger2.info(logTag + "加载本地视频第一帧图片成功");
                        bindClick(coverImage);
                        ActivityChecker.show(coverImage);
                        ActivityChecker.hide(textureView);
                        return false;
                    }

                    @Override
                    public boolean onFailed(String message) {
                        Logger2.info(logTag + "加载本地视频第一帧图片失败");
                        return false;
                    }
                });
                return;
            }
            if (!TextUtils.isEmpty(this.videoUrl)) {
                ImageLoader.loadUrl(this.context, this.videoUrl, this.coverImage, new ImageLoader.Callback() {

                    @Override
                    public boolean onLoaded() {
                        Logger2.info(logTag + "加载网络视频第一帧图片成功");
                        bindClick(coverImage);
                        ActivityChecker.show(coverImage);
                        ActivityChecker.hide(textureView);
                        return false;
                    }

                    @Override
                    public boolean onFailed(String message) {
                        Logger2.info(logTag + "加载网络视频第一帧图片失败");
                        return false;
                    }
                });
                return;
            }
        } catch (Throwable error) {
            ErrorReporter.report(logTag + "加载足厚一帧图片异常: ", error);
        }
    }


    /**
     * Sets state 13, shows the cover frame, and posts the player release. It is used for every
     * setup and playback failure in this class.
     */
    public final void showError(String msg) {
        try {
            this.playState = 13;
            Logger2.info(logTag + msg);
            loadCoverFrame();
            stopPlayback();
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "playError处理异常: ", e);
        }
    }


    /**
     * Runs on the executor thread and reads the trackers field chosen in initData; the impression
     * is sent before viewability.
     */
    private void reportImpression() {
        // 先上报曝光
        AdTracker.reportImpression(trackers, this.price, this.logTag);
        // 再上报Viewability
        AdTracker.reportViewability(trackers, this.price, this.logTag);
    }
}
