/*
 * Requests one rewarded ad and checks the first bid's markup to decide between a VAST video path
 * and an HTML creative path. It prepares the chosen creative and hands the caller an AdRenderer
 * whose show method starts a full-screen player activity. loadRewardAd stores the listener and
 * calls loadAd. loadAd's response handler stamps the response, sets the expiry, and either passes
 * VAST markup to VastParser or calls onLoaded directly. onLoaded builds a markup renderer and runs
 * renderAd, while onVideoLoaded builds a video renderer and starts a VideoDownloader whose
 * callbacks report render success. Both renderers read the shared instance fields at call time, so
 * a new load on the same object replaces what an earlier renderer would show.
 */
package com.alsatro.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.ads.ui.RewardImgPlayActivity;
import com.alsatro.sdk.ads.ui.RewardVideoPlayActivity;
import com.alsatro.sdk.callback.AdLoadCallback;
import com.alsatro.sdk.callback.AdResponseListener;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.media.VastParser;
import com.alsatro.sdk.media.VideoDownloader;
import com.alsatro.sdk.media.VideoDownloader.VideoDownloadListener;
import com.alsatro.sdk.om.OmScriptProvider;
import com.alsatro.sdk.render.AdRenderer;
import com.alsatro.sdk.vast.VastData.Root.VideoMaterial;
import com.alsatro.sdk.bid.AdImpBuilder;
import com.alsatro.sdk.bid.BidReporter;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.PriceFormatter;
import com.iab.omid.library.domobcn.ScriptInjector;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RewardAd extends BaseAd2 {

    /**
     * Prefix for every log line and error report here; it is also passed to isNotExpired and
     * VideoDownloader.
     */
    public final String logTag = "激励视频->";

    /**
     * Always the application context taken in the constructor; the Activity given to show is a
     * separate parameter.
     */
    public Context context;
    public BXAdConfig adConfig;
    public BXTemplateAd.RewardAdListener templateRewardListener;
    public BXRewardAdListener rewardListener;
    /**
     * First bid of the latest successful response; both renderers read this field when shown, not
     * a copy taken at load.
     */
    public AdData.BidResponse.SeatBid.Bid bid;

    /**
     * Assigned only on the markup path; renderAd passes this field to notifyRenderSuccess, so it
     * must be set before renderAd runs.
     */
    public AdRenderer rewardAd;

    public String markup;
    /**
     * Set by the download callbacks, while videoUrl is set only by onUrlReady; video show needs at
     * least one of the two.
     */
    public File videoFile;
    public String videoUrl;

    /**
     * A fresh random UUID for each successful response; it keys both static maps and is passed to
     * the player activities.
     */
    public String responseId = "";
    /**
     * Value of currentTime() when the response arrived; each renderer's expiry is requestTime +
     * expireMs.
     */
    public long requestTime = 0;
    /**
     * Set only by biddingSuccess; until then it stays 0, and that 0 is what fills the price macro
     * and reaches the players.
     */
    public double price = 0;

    /**
     * Static, so shared by every RewardAd; each accepted response adds false under its responseId
     * in both maps, and nothing here removes entries.
     */
    public static Map<String, Boolean> pendingRenderFlags = new ConcurrentHashMap<>();
    public static Map<String, Boolean> pendingPlayFlags = new ConcurrentHashMap<>();

    /**
     * Keeping only the application context stops this object from holding an Activity; the config
     * builds the impression and is required again by video show.
     */
    public RewardAd(Context context, BXAdConfig config) {
        super(context);
        this.context = context.getApplicationContext();
        this.adConfig = config;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    /**
     * Returns through reportRenderFailure on a null bid or empty adm; otherwise it wraps the
     * markup, may inject the OM script, and reports success for the rewardAd field.
     */
    public final void renderAd() {
        try {
            Logger2.info(logTag + "开始渲染");
            AdData.BidResponse.SeatBid.Bid tempBid = bid;
            if (tempBid == null) {
                reportRenderFailure("广告对象为空");
                return;
            }

            markup = tempBid.getAdm();
            if (!TextUtils.isEmpty(markup)) {
                // The ${AUCTION_PRICE} macro is left in place here and filled in at show time
                // with the price stored by biddingSuccess.
                // Wraps the creative in a zero-margin page. The markup is passed as an argument,
                // so any '%' in it is not treated as a format code.
                markup = String.format("<html> <body style='margin:0;padding:0'>%s</body></html>", markup);

                // Success is sent from finally, so an injection failure still leaves the wrapped
                // but uninjected HTML in markup and the ad is marked ready.
                try {
                    // The OM script is added only when the bid's API list declares OMID_1;
                    // otherwise only a warning is logged.
                    if (bid != null && bid.getApiValueList().contains(AdData.APIFramework.OMID_1.getNumber())) {
                        String omScript = OmScriptProvider.getScript(context);
                        markup = ScriptInjector.injectScriptContentIntoHtml(omScript, markup);
                    } else {
                        Logger2.warn(logTag + "当前广告不支持OM验证");
                    }
                } catch (Throwable e) {
                    Logger2.warn(logTag + "使用OM-SDK加载WebView异常 : " + e);
                } finally {
                    notifyRenderSuccess(rewardAd);
                }
            } else {
                reportRenderFailure("广告内容为空");
            }
        } catch (Throwable e) {
            reportRenderFailure("广告渲染异常: " + e);
        }
    }

    // 加载、渲染、播放结果的回调
    public final void reportLoadFailure(String msg) {
        // All three report methods log first and call a listener only if one is set, so after
        // release they just log; load and render failures use the fixed code -6001.
        Logger2.warn(logTag + msg);
        if (rewardListener != null) {
            rewardListener.onLoadFailed(-6001, msg);
        }
    }

    public final void reportRenderFailure(String msg) {
        Logger2.warn(logTag + msg);
        if (rewardListener != null) {
            rewardListener.onRenderFail(-6001, msg);
        }
    }

    /**
     * Play failures go to the listener set through setRewardAdListener and carry no message, so
     * the reason exists only in the log.
     */
    public final void reportPlayFailure(String msg) {
        Logger2.warn(logTag + msg);
        if (templateRewardListener != null) {
            templateRewardListener.onVideoError();
        }
    }

    public final void notifyRenderSuccess(AdRenderer result) {
        // A null result is ignored silently. setReady(true) runs before the callback, so if
        // onRenderSuccess throws, the ready flag stays set and a render failure is reported as
        // well.
        if (result != null) {
            try {
                result.setReady(true);
                if (rewardListener != null) {
                    rewardListener.onRenderSuccess(result);
                }
            } catch (Throwable e) {
                reportRenderFailure("渲染成功回调出现异常: " + e);
            }
        }
    }

    @Override
    public void release() {
        try {
            // Clears the listeners, config and timing but keeps bid, markup, videoUrl and price; a
            // video show after this stops at the config check and only logs.
            Logger2.warn(logTag + "开始执行页面销毁接口");
            if (!TextUtils.isEmpty(responseId)) {
                responseId = "";
            }
            adConfig = null;
            templateRewardListener = null;
            rewardListener = null;
            videoFile = null;
            requestTime = 0;
        } catch (Throwable e) {
            ErrorReporter.report(logTag + "页面销毁异常: ", e);
        }
    }

    public final void loadAd(AdLoadCallback loadWrapper) {
        try {
            // Any exception while building or sending the request is reported through
            // reportLoadFailure, not through loadWrapper.
            AdData.BidRequest.Imp imp = AdImpBuilder.Holder.getInstance().buildRewardImp(context, adConfig);
            requestAd(context, imp, new AdResponseListener() {
                @Override
                public void onSuccess(List<AdData.BidResponse.SeatBid.Bid> list) {
                    try {
                        // Stamped before the list is checked, so even an empty response replaces
                        // requestTime and responseId.
                        requestTime = currentTime();
                        responseId = UUID.randomUUID().toString();
                        Logger2.info(logTag + "广告请求成功的时间: " + requestTime + " ms,responseId : " + responseId);
                        if (list != null && list.size() > 0) {
                            // Only the first bid is used; any others in the list are ignored.
                            bid = list.get(0);
                            if (bid != null && !TextUtils.isEmpty(bid.getAdm())) {

                                pendingRenderFlags.put(responseId, false);
                                pendingPlayFlags.put(responseId, false);

                                String one = bid.getAdm();
                                // int arithmetic: an exp of 30 gives 30000 ms, values above
                                // 2147483 wrap around, and any non-positive result falls back to
                                // the constant below.
                                int exp = bid.getExp() * 1000;
                                // Case-sensitive check for just these two spellings; markup using
                                // any other casing takes the non-VAST path and its longer default
                                // expiry.
                                if (one.contains("<VAST") || one.contains("<vast")) {
                                    expireMs = exp > 0 ? exp : SdkConstants.SESSION_TIMEOUT_MS;
                                    // The parser receives loadWrapper itself, so from here the
                                    // outcome is reported through whichever loadWrapper callback
                                    // it invokes, not by this method.
                                    VastParser.getInstance().parse(one, loadWrapper);
                                } else {
                                    expireMs = exp > 0 ? exp : SdkConstants.CACHE_EXPIRE_MS;
                                    if (loadWrapper != null) {
                                        loadWrapper.onLoaded();
                                    }
                                }
                            } else {
                                // Empty responses never reach loadWrapper; the failure goes
                                // straight to rewardListener.
                                reportLoadFailure("广告内容为空");
                            }
                        } else {
                            reportLoadFailure("视频数据为空");
                        }
                    } catch (Throwable e) {
                        reportLoadFailure("视频数据解析异常: " + e);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Network failures keep their own code and message; in loadRewardAd they reach
                    // rewardListener.onLoadFailed.
                    if (loadWrapper != null) {
                        loadWrapper.onFailed(code, msg);
                    }
                }
            });
        } catch (Throwable e) {
            reportLoadFailure("请求失败: " + e);
        }
    }

    // 加载激励广告，素材为图片或视频
    public void loadRewardAd(BXRewardAdListener listener) {
        // Stored before the request so the report methods can reach the listener during loading.
        this.rewardListener = listener;
        loadAd(new AdLoadCallback() {
            @Override
            public void onLoaded() {
                try {
                    AdData.BidResponse.SeatBid.Bid temp = bid;
                    if (temp != null) {
                        rewardAd = new AdRenderer() {
                            @Override
                            public void showRewardVideoAd(Activity context) {
                                try {
                                    Logger2.info(logTag + "准备播放图片广告");
                                    AdData.BidResponse.SeatBid.Bid temp = bid;
                                    if (temp == null) {
                                        reportPlayFailure("广告数据为空,视频播放失败");
                                        return;
                                    }
                                    if (TextUtils.isEmpty(markup)) {
                                        reportPlayFailure("视频内容为空,播放失败");
                                        return;
                                    }
                                    if (!isReady() || !isNotExpired(requestTime, logTag)) {
                                        reportPlayFailure("广告已过期,播放失败");
                                        return;
                                    }
                                    if (context != null) {
                                        // The launch is posted to the given Activity's UI thread.
                                        // Exceptions in this method go to ErrorReporter rather
                                        // than to the template listener.
                                        context.runOnUiThread(() -> launchActivity(context));
                                    } else {
                                        reportPlayFailure("传入的Activity为空,视频播放失败");
                                    }
                                } catch (Throwable e) {
                                    ErrorReporter.report(logTag + "广告显示出现异常 : ", e);
                                }
                            }

                            private void launchActivity(Activity context) {
                                // The double is turned into text by concatenation first, so 1.5
                                // reaches PriceFormatter as "1.5".
                                String trueBid = PriceFormatter.format(price + "");
                                String shownMarkup = markup.replace("${AUCTION_PRICE}", trueBid);
                                // Play data is handed over through a static setter; the Intent
                                // below carries no extras.
                                RewardImgPlayActivity.setPlayParams(shownMarkup, bid, price, responseId, templateRewardListener);
                                Intent intent = new Intent(context, RewardImgPlayActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ActivityChecker.check(context);
                            }

                            @Override
                            public void setRewardAdListener(BXTemplateAd.RewardAdListener listener) {
                                // Stored in the outer field shared by both renderers;
                                // reportPlayFailure and the player activity both use it.
                                templateRewardListener = listener;
                            }

                            @Override
                            public void destroy() {
                                // Destroy releases the whole RewardAd, which also affects any
                                // other renderer built from it.
                                RewardAd.this.release();
                            }

                            @Override
                            public void biddingSuccess(double bidPrice) {
                                // Stores the winning price for the show-time macro, then reports
                                // the win to the bid's nurl.
                                price = bidPrice;
                                AdData.BidResponse.SeatBid.Bid temp = bid;
                                if (temp != null) {
                                    BidReporter.reportWin(temp.getNurl(), bidPrice);
                                } else {
                                    Logger2.warn(logTag + "AD对象为空,竞价成功上报失败");
                                }
                            }

                            @Override
                            public void biddingFailed(double bidPrice, int reason) {
                                AdData.BidResponse.SeatBid.Bid temp = bid;
                                if (temp != null) {
                                    // A loss is reported to the bid's lurl; the price field is
                                    // left unchanged.
                                    BidReporter.reportLoss(temp.getLurl(), bidPrice, false, reason);
                                } else {
                                    Logger2.warn(logTag + "AD对象为空,竞价失败无法上报");
                                }
                            }

                            @Override
                            public boolean isReady() {
                                // The ready flag is set only by notifyRenderSuccess, and expiry is
                                // measured from requestTime.
                                return ready && isNotExpired(requestTime, logTag);
                            }
                        };
                        // The listener gets onLoadSuccess before renderAd triggers onRenderSuccess
                        // for the same renderer.
                        rewardAd.setPrice(bid.getPrice());
                        rewardAd.setExpireTime(requestTime + expireMs);
                        if (rewardListener != null) {
                            rewardListener.onLoadSuccess(rewardAd);
                        }
                        renderAd();
                    } else {
                        reportLoadFailure("图片广告内容为空");
                    }
                } catch (Throwable e) {
                    // An exception thrown by the listener's onLoadSuccess also lands here and is
                    // reported as a load failure.
                    reportLoadFailure("数据请求出错: " + e);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (rewardListener != null) {
                    rewardListener.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onVideoLoaded(VideoMaterial videoInfo) {
                try {
                    AdData.BidResponse.SeatBid.Bid temp = bid;
                    // A null videoInfo is treated as a load failure, with no renderer created.
                    if (temp != null && videoInfo != null) {
                        AdRenderer result = new AdRenderer() {
                            @Override
                            public boolean isReady() {
                                return ready && isNotExpired(requestTime, logTag);
                            }

                            @Override
                            public void showRewardVideoAd(Activity context) {
                                try {
                                    Logger2.info(logTag + "准备播放视频广告");
                                    // This check fails after release, because release clears
                                    // adConfig.
                                    if (adConfig == null) {
                                        reportPlayFailure("广告配置为空,视频播放失败");
                                        return;
                                    }
                                    if (bid == null) {
                                        reportPlayFailure("广告数据为空,视频播放失败");
                                        return;
                                    }
                                    if (videoInfo == null) {
                                        reportPlayFailure("视频播放失败，资源为空");
                                        return;
                                    }
                                    // Either source is enough, and the player receives both.
                                    if (videoFile == null && TextUtils.isEmpty(videoUrl)) {
                                        reportPlayFailure("视频本地文件和链接都为空,播放失败");
                                        return;
                                    }
                                    if (!isReady() || !isNotExpired(requestTime, logTag)) {
                                        reportPlayFailure("广告已过期,播放失败");
                                        return;
                                    }
                                    if (context != null) {
                                        context.runOnUiThread(() -> launchActivity(videoInfo, context));
                                    } else {
                                        reportPlayFailure("传入的Activity为空,视频播放失败");
                                    }
                                } catch (Throwable e) {
                                    ErrorReporter.report(logTag + "广告显示出现异常 : ", e);
                                }
                            }

                            private void launchActivity(VideoMaterial videoInfo, Activity context) {
                                // All values are read when launching, so the latest videoFile,
                                // videoUrl and price are the ones passed.
                                RewardVideoPlayActivity.setPlaybackData(adConfig, videoInfo, bid, videoUrl, videoFile, requestTime, price, responseId, templateRewardListener);
                                Intent intent = new Intent(context, RewardVideoPlayActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ActivityChecker.check(context);
                            }

                            @Override
                            public void setRewardAdListener(BXTemplateAd.RewardAdListener listener) {
                                templateRewardListener = listener;
                            }

                            @Override
                            public void destroy() {
                                RewardAd.this.release();
                            }

                            @Override
                            public void biddingSuccess(double bidPrice) {
                                price = bidPrice;
                                AdData.BidResponse.SeatBid.Bid temp = bid;
                                if (temp != null) {
                                    BidReporter.reportWin(temp.getNurl(), bidPrice);
                                } else {
                                    Logger2.warn(logTag + "AD对象为空,竞价成功上报失败");
                                }
                            }

                            @Override
                            public void biddingFailed(double bidPrice, int reason) {
                                AdData.BidResponse.SeatBid.Bid temp = bid;
                                if (temp != null) {
                                    BidReporter.reportLoss(temp.getLurl(), bidPrice, false, reason);
                                } else {
                                    Logger2.warn(logTag + "AD对象为空,竞价失败无法上报");
                                }
                            }
                        };
                        // These fields are set directly, while the markup renderer uses setters
                        // for the same values.
                        result.bidPrice = bid.getPrice();
                        result.expireAt = requestTime + expireMs;
                        result.renderType = 4; // 广告类型
                        // Load success is reported before the video is fetched; render success
                        // comes later from the download callbacks.
                        if (rewardListener != null) {
                            rewardListener.onLoadSuccess(result);
                        }
                        // Each success-reporting callback calls onRenderSuccess, so a listener can
                        // receive it more than once if several fire. onCached reports only when
                        // needReport is true.
                        VideoDownloadListener videoDownloadListener = new VideoDownloadListener() {
                            @Override
                            public void onError(String errMsg) {
                                reportRenderFailure(errMsg);
                            }

                            @Override
                            public void onUrlReady(String url) {
                                videoUrl = url;
                                notifyRenderSuccess(result);
                            }

                            @Override
                            public void onCached(File videoFile, boolean needReport) {
                                RewardAd.this.videoFile = videoFile;
                                if (needReport) {
                                    notifyRenderSuccess(result);
                                }
                            }

                            @Override
                            public void onDownloaded(File videoFile) {
                                RewardAd.this.videoFile = videoFile;
                                notifyRenderSuccess(result);
                            }
                        };
                        // No reference is kept and no method is called on it, so constructing it
                        // is the only thing that starts the work.
                        new VideoDownloader(RewardAd.this.context, videoInfo, logTag, videoDownloadListener);
                    } else {
                        reportLoadFailure("视频广告内容为空");
                    }
                } catch (Throwable e) {
                    // This also catches a throwing onLoadSuccess, so a listener may see a load
                    // failure after already receiving load success.
                    reportLoadFailure("数据请求出错: " + e);
                }
            }
        });
    }
}
