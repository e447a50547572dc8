/*
 * Requests one bid, decides from its markup whether it is a VAST video or an HTML creative, and
 * wraps it in an AdRenderer that the listener later shows on an Activity. loadInteractionAd stores
 * the listener and calls requestAd. requestAd stamps the response time and a fresh responseId,
 * sets expireMs, then either hands the VAST to VastParser along with the callback or calls
 * onLoaded directly. The video path reports load success, downloads the video, then reports render
 * success. The image path reports load success, then renderAd wraps the markup, may inject the
 * Open Measurement script and reports render success. Both renderers read the shared instance
 * fields (bid, markup, price, requestTime, responseId) when they are shown, and release clears the
 * listeners and the config.
 */
package com.alsatro.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.banner.InteractionView;
import com.alsatro.sdk.banner.VideoInteractionView;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.render.AdRenderer;
import com.alsatro.sdk.vast.VastData.Root.VideoMaterial;
import com.alsatro.sdk.callback.AdLoadCallback;
import com.alsatro.sdk.callback.AdResponseListener;
import com.alsatro.sdk.om.OmScriptProvider;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.media.VastParser;
import com.alsatro.sdk.media.VideoDownloader;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.PriceFormatter;
import com.iab.omid.library.domobcn.ScriptInjector;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Full-screen interstitial ad display.
 */
public class InterstitialAd2 extends BaseAd2 {
    /**
     * Set through either renderer's setInteractionAdListener; it receives onVideoError on every
     * show-time failure and is passed to the view that gets shown.
     */
    public BXTemplateAd.InteractionAdListener templateListener;
    /**
     * Used to build the impression and checked before a video is shown, so after release a video
     * show fails with an error.
     */
    public BXAdConfig adConfig;
    /**
     * Set by loadInteractionAd and null-checked before every callback, so once release clears it
     * no load or render callbacks fire.
     */
    public BXInteractionAdListener adListener;
    /**
     * Assigned only on the image path; the video path keeps its renderer in a local variable.
     */
    public AdRenderer renderedAd;
    /**
     * First bid of the latest response; renderers read this field when they are shown, so a later
     * response changes what an earlier renderer displays.
     */
    public AdData.BidResponse.SeatBid.Bid bid;

    /**
     * Set by the downloader callbacks; a video can be shown only once at least one of these two
     * fields is set.
     */
    public String videoUrl;
    public File videoFile;

    /**
     * Holds the raw adm, then the wrapped HTML after renderAd; the price macro is still in it,
     * because the image show replaces it in a copy.
     */
    public String markup;

    /**
     * Static, so every instance shares both maps, keyed by responseId; each accepted response adds
     * a false entry to each map.
     */
    public static Map<String, Boolean> renderStatusMap = new ConcurrentHashMap<>();
    public static Map<String, Boolean> renderStatusCache = new ConcurrentHashMap<>();

    /**
     * Returned by getTag and put in front of every log line of this class.
     */
    public final String logPrefix = "插屏广告->";
    /**
     * A random UUID made locally for each response, not an id from the server; it is handed to the
     * shown view.
     */
    public String responseId = "";
    /**
     * Response arrival time from BaseAd2.now(); expiry is measured from it as requestTime +
     * expireMs.
     */
    public long requestTime = 0;
    /**
     * Final CPM set by biddingSuccess; until that call it stays 0, and that 0 is what gets
     * formatted into the creative.
     */
    public double price = 0L;
    /**
     * Keeping the application context means the instance holds no Activity between load and show.
     */
    public Context appContext;

    /**
     * Nothing is requested here; loading starts with loadInteractionAd.
     */
    public InterstitialAd2(Context context, BXAdConfig adConfig) {
        super(context);
        this.appContext = context.getApplicationContext();
        this.adConfig = adConfig;
    }

    @Override
    public String getTag() {
        return logPrefix;
    }

    /**
     * Runs only on the image path, after onLoadSuccess. A missing bid or empty adm ends in a
     * render failure, and any other throw also becomes a render failure with the exception text.
     */
    public final void renderAd() {
        try {
            Logger2.info(logPrefix + "开始渲染");
            if (bid == null) {
                notifyRenderFailed("广告对象为空");
                return;
            }

            // Re-read from the bid on every call, so calling renderAd again never wraps the markup
            // twice.
            markup = bid.getAdm();
            if (TextUtils.isEmpty(markup)) {
                notifyRenderFailed("广告内容为空");
                return;
            }

            // The price macro is left in place here and filled when the ad is shown, so the price
            // set by biddingSuccess reaches the creative.

            markup = String.format("<html> <body style='margin:0;padding:0'>%s</body></html>", markup);
            // The OM script is injected only when the bid lists OMID_1 among its API values;
            // without it the plain wrapped markup is kept.
            try {
                //检测是否有OMID-1
                if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                    //注入OM-SDK JS 脚本
                    markup = ScriptInjector.injectScriptContentIntoHtml(OmScriptProvider.getScript(appContext), markup);
                } else {
                    Logger2.error(logPrefix + "当前广告不支持OM验证");
                }
            } catch (Throwable e) {
                // A failed injection is only logged; the markup as it stood before the injection
                // attempt is still used.
                Logger2.error(logPrefix + "使用OM-SDK加载WebView异常 : " + e);
            } finally {
                // Sits in finally, so render success is reported whether or not OM injection ran
                // or threw.
                notifyRenderSuccess(renderedAd);
            }
        } catch (Throwable e) {
            notifyRenderFailed("广告渲染异常: " + e);
        }
    }


    /**
     * Render and load failures share error code -6001, so the message is the only way to tell them
     * apart.
     */
    public final void notifyRenderFailed(String msg) {
        Logger2.error(logPrefix + msg);
        if (adListener != null) {
            adListener.onRenderFailed(-6001, msg);
        }
    }

    public final void notifyLoadFailed(String msg) {
        Logger2.error(logPrefix + msg);
        if (adListener != null) {
            adListener.onLoadFailed(-6001, msg);
        }
    }

    /**
     * Used for every show-time failure, even on the image path. The listener gets onVideoError
     * with no message; the text goes only to the log.
     */
    public final void notifyVideoError(String msg) {
        Logger2.error(logPrefix + msg);
        if (templateListener != null) {
            templateListener.onVideoError();
        }
    }

    /**
     * A null renderer is ignored with no callback. ready is set before the listener runs, so
     * isReady can already be true inside onRenderSuccess.
     */
    public final void notifyRenderSuccess(AdRenderer ad) {
        if (ad != null) {
            try {
                ad.setReady(true);
                if (adListener != null) {
                    adListener.onRenderSuccess(ad);
                }
            } catch (Throwable e) {
                // A throw from the listener's own success callback is turned into a render failure
                // for the same listener.
                notifyRenderFailed("渲染成功回调出现异常: " + e);
            }
        }

    }

    /**
     * Clears the listeners, config, video file and request time. bid, markup, videoUrl, price and
     * both static maps are left as they are.
     */
    @Override
    public void release() {
        try {
            Logger2.error("插屏广告->开始执行页面销毁接口");
            if (!TextUtils.isEmpty(responseId)) {
                responseId = "";
            }
            adConfig = null;
            templateListener = null;
            adListener = null;
            videoFile = null;
            requestTime = 0;
        } catch (Throwable e) {
            ErrorReporter.report("插屏广告->页面销毁异常: ", e);
        }

    }

    /**
     * Transport failures go to callback.onFailed, while empty or unparsable responses go to
     * notifyLoadFailed on adListener.
     */
    public final void requestAd(final AdLoadCallback callback) {
        try {
            AdData.BidRequest.Imp imp = AdImpBuilder.Holder.getInstance().buildImp(appContext, adConfig);
            //发送请求
            sendBidRequest(appContext, imp, new AdResponseListener() {
                @Override
                public void onResponse(List<AdData.BidResponse.SeatBid.Bid> data) {
                    try {
                        // The time and id are stamped for every response, even one that holds no
                        // usable bid.
                        requestTime = BaseAd2.now();
                        responseId = UUID.randomUUID().toString();
                        Logger2.info(getTag() + "广告请求成功的时间: " + requestTime + " ms,responseId : " + responseId);

                        // Only the first bid is used; any further bids are ignored.
                        if (data != null && data.size() > 0) {
                            bid = data.get(0);
                            if (bid != null && !TextUtils.isEmpty(bid.getAdm())) {
                                // Both status entries are added only when the bid has non-empty
                                // markup.
                                renderStatusMap.put(responseId, false);
                                renderStatusCache.put(responseId, false);
                                String xmlContent = bid.getAdm();
                                //获取广告到期时间
                                int expSec = bid.getExp();
                                // Seconds to milliseconds, e.g. exp 300 gives 300000. A value of 0
                                // or less falls back to a constant that differs by ad type.
                                long expMillis = expSec * 1000;
                                // Plain substring test on "<VAST" or "<vast"; any other markup is
                                // treated as an image or HTML creative.
                                if (xmlContent.contains("<VAST") || xmlContent.contains("<vast")) {
                                    //视频广告
                                    expireMs = expMillis > 0 ? expMillis : SdkConstants.SESSION_TIMEOUT_MS;
                                    // The same callback is handed on, so the parser decides which
                                    // callback method runs next.
                                    VastParser.getInstance().parse(xmlContent, callback);
                                } else {
                                    //图片广告
                                    expireMs = expMillis > 0 ? expMillis : SdkConstants.CACHE_EXPIRE_MS;
                                    if (callback != null) {
                                        callback.onLoaded();
                                    }
                                }
                            } else {
                                // Failures found here reach adListener directly, not the callback
                                // passed in.
                                notifyLoadFailed("广告内容为空");
                            }
                        } else {
                            notifyLoadFailed("视频数据为空");
                        }
                    } catch (Throwable e) {
                        notifyLoadFailed("视频数据解析异常: " + e);
                    }
                }

                // Forwarded unchanged; loadInteractionAd passes code and message on to
                // adListener.onLoadFailed.
                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        } catch (Throwable e) {
            notifyLoadFailed("请求失败: " + e);
        }
    }

    /**
     * Stores the listener first, so failures inside requestAd already reach it.
     */
    public void loadInteractionAd(BXInteractionAdListener listener) {
        this.adListener = listener;
        requestAd(new AdLoadCallback() {
            @Override
            public void onVideoLoaded(VideoMaterial videoMaterial) {
                try {
                    // A null bid or material is reported as a load failure, because onLoadSuccess
                    // has not fired yet.
                    if (bid != null && videoMaterial != null) {
                        AdRenderer adRenderer = new AdRenderer() {

                            @Override
                            public void setInteractionAdListener(BXTemplateAd.InteractionAdListener adListener) {
                                templateListener = adListener;
                            }

                            @Override
                            public void showInteractionAd(Activity activity) {
                                try {
                                    Logger2.info(getTag() + "准备播放视频广告");
                                    if (adConfig == null) {
                                        notifyVideoError("广告配置为空,视频播放失败");
                                        return;
                                    }
                                    if (bid == null) {
                                        notifyVideoError("广告数据为空,视频播放失败");
                                        return;
                                    }
                                    if (videoMaterial == null) {
                                        notifyVideoError("视频播放失败，资源为空");
                                        return;
                                    }
                                    // Either a downloaded file or a streaming URL is enough; both
                                    // are handed to the view.
                                    if (videoFile != null || !TextUtils.isEmpty(videoUrl)) {
                                        if (isReady() && isNotExpired(requestTime, getTag())) {
                                            if (activity != null) {
                                                // The view is built on the UI thread, since show may
                                                // be called from another thread.
                                                activity.runOnUiThread(() -> {
                                                    new VideoInteractionView(activity,adConfig,videoMaterial,bid,videoUrl,videoFile, requestTime, price, responseId, templateListener).show();
                                                });
                                            } else {
                                                notifyVideoError("传入的Activity为空,视频播放失败");
                                            }
                                        } else {
                                            notifyVideoError("广告已过期,播放失败");
                                        }
                                    } else {
                                        notifyVideoError("视频本地文件和链接都为空,播放失败");
                                    }
                                } catch (Throwable e) {
                                    ErrorReporter.report(getTag() + "广告显示出现异常 : ", e);
                                }
                            }

                            @Override
                            public void destroy() {
                                // Destroying the renderer releases the whole ad instance,
                                // including the listeners it shares.
                                release();
                            }

                            @Override
                            public boolean isReady() {
                                // ready is set only by notifyRenderSuccess, so this stays false
                                // until the download reports success.
                                return ready && isNotExpired(requestTime, getTag());
                            }

                            @Override
                            public void biddingSuccess(double finalCpm) {
                                // Stored before reporting, so a later show uses the final CPM.
                                price = finalCpm;
                                if (bid != null) {
                                    // Sends the win notice to the bid's nurl along with the final
                                    // CPM.
                                    BidReporter.reportWin(bid.getNurl(), finalCpm);
                                } else {
                                    Logger2.error(logPrefix + "AD对象为空,竞价成功上报失败");
                                }
                            }

                            @Override
                            public void biddingFailed(double lossCpm, int lossReason) {
                                if (bid != null) {
                                    // Sends the loss notice to the bid's lurl along with the loss
                                    // CPM and reason.
                                    BidReporter.reportFailure(bid.getLurl(), lossCpm, false, lossReason);
                                } else {
                                    Logger2.error(logPrefix + "AD对象为空,竞价失败无法上报");
                                }
                            }
                        };
                        adRenderer.bidPrice = bid.getPrice();
                        // E.g. requestTime 1000000 plus expireMs 300000 gives expireAt 1300000.
                        adRenderer.expireAt = requestTime + expireMs;
                        adRenderer.renderType = 4;
                        if (adListener != null) {
                            // Fires before the download starts, so at this point the renderer is
                            // not yet ready.
                            adListener.onLoadSuccess(adRenderer);
                        }
                        //开始下载视频文件
                        new VideoDownloader(appContext, videoMaterial, logPrefix, new VideoDownloader.VideoDownloadListener() {
                            @Override
                            public void onUrlReady(String url) {
                                // A streaming URL counts as renderable, so success is reported
                                // before any file exists.
                                videoUrl = url;
                                notifyRenderSuccess(adRenderer);
                            }

                            @Override
                            public void onFileReady(File file, boolean cached) {
                                videoFile = file;
                                if (cached) {
                                    notifyRenderSuccess(adRenderer);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                // Download errors reach the listener as render failures, after
                                // onLoadSuccess has already fired.
                                notifyRenderFailed(msg);
                            }

                            @Override
                            public void onFileCached(File file) {
                                videoFile = file;
                                // Both this callback and onUrlReady report success, so the
                                // listener may see onRenderSuccess more than once.
                                notifyRenderSuccess(adRenderer);
                            }
                        });
                    } else {
                        // A null bid or missing video material here is reported as a load failure.
                        notifyLoadFailed("视频广告内容为空");
                    }
                } catch (Throwable e) {
                    // Any throw while building the video renderer or starting the download is
                    // reported as a load failure.
                    notifyLoadFailed("数据请求出错: " + e);
                }
            }

            @Override
            public void onLoaded() {
                try {
                    //图片广告
                    if (bid != null) {
                        // Same contract as the video renderer; only the show checks and the view
                        // differ.
                        renderedAd = new AdRenderer() {
                            @Override
                            public void setInteractionAdListener(BXTemplateAd.InteractionAdListener adListener) {
                                templateListener = adListener;
                            }

                            @Override
                            public void showInteractionAd(Activity activity) {
                                try {
                                    Logger2.info(getTag() + "准备播放图片广告");
                                    if (bid == null) {
                                        notifyVideoError("广告数据为空,视频播放失败");
                                        return;
                                    }
                                    // Empty until renderAd has stored the markup, so an early show
                                    // fails here.
                                    if (TextUtils.isEmpty(markup)) {
                                        notifyVideoError("视频内容为空,播放失败");
                                        return;
                                    }
                                    // isReady already includes the expiry test, which is checked
                                    // here a second time.
                                    if (isReady() && isNotExpired(requestTime, getTag())) {
                                        if (activity != null) {
                                            // price is formatted as its string form, e.g. "0.0"
                                            // before biddingSuccess, and the stored markup keeps
                                            // the macro for later shows.
                                            String formattedPrice = PriceFormatter.format(price + "");
                                            String shownMarkup = markup.replace("${AUCTION_PRICE}", formattedPrice);
                                            activity.runOnUiThread(() -> {
                                                new InteractionView(activity, shownMarkup, bid, price, responseId, templateListener).show();
                                            });
                                        } else {
                                            // A null Activity is reported through onVideoError and
                                            // nothing is shown.
                                            notifyVideoError("传入的Activity为空,视频播放失败");
                                        }
                                    } else {
                                        notifyVideoError("广告已过期,播放失败");
                                    }
                                } catch (Throwable e) {
                                    ErrorReporter.report(getTag() + "广告显示出现异常 : ", e);
                                }
                            }

                            @Override
                            public void destroy() {
                                // As on the video path, destroying this renderer releases the
                                // whole ad instance.
                                release();
                            }

                            @Override
                            public boolean isReady() {
                                return ready && isNotExpired(requestTime, getTag());
                            }

                            @Override
                            public void biddingSuccess(double finalCpm) {
                                // Stored before reporting, so the next show fills the price macro
                                // with this value.
                                price = finalCpm;
                                if (bid != null) {
                                    BidReporter.reportWin(bid.getNurl(), finalCpm);
                                } else {
                                    Logger2.error(logPrefix + "AD对象为空,竞价成功上报失败");
                                }
                            }

                            @Override
                            public void biddingFailed(double lossCpm, int lossReason) {
                                if (bid != null) {
                                    // Loss reporting uses the bid's lurl; with no bid it is only
                                    // logged.
                                    BidReporter.reportFailure(bid.getLurl(), lossCpm, false, lossReason);
                                } else {
                                    Logger2.error(logPrefix + "AD对象为空,竞价失败无法上报");
                                }
                            }
                        };
                        // Unlike the video path, price and expiry are set through setters rather
                        // than fields.
                        renderedAd.setPrice(bid.getPrice());
                        renderedAd.setExpireTime(requestTime + expireMs);
                        if (adListener != null) {
                            adListener.onLoadSuccess(renderedAd);
                        }
                        // On this path the listener sees onLoadSuccess before the image's
                        // onRenderSuccess; the price macro is filled later, at show time.
                        renderAd();
                    } else {
                        // A null bid is reported as a load failure before any renderer is built.
                        notifyLoadFailed("图片广告内容为空");
                    }
                } catch (Throwable e) {
                    // Any throw while building the image renderer or rendering is reported as a
                    // load failure.
                    notifyLoadFailed("数据请求出错: " + e);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Passes on unchanged the transport failures that requestAd sends through its
                // callback.
                if (adListener != null) {
                    adListener.onLoadFailed(code, msg);
                }
            }
        });
    }


}
