/*
 * Serves rewarded-video ads for a slot, preferring an ad that is already loaded and rendered from
 * a process-wide pool over a network request. loadAd scans the pool under its lock, replays load
 * and then a delayed render callback for the first match and removes it; a miss submits a network
 * load with the caller's callback. Each network load is driven by a RewardCacheListener, which
 * fills the pool in cache mode or forwards to the caller otherwise. Cache-mode loads carry no
 * callback, so their failures are only logged, and refills start through scheduleLoad.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.interstitial.RewardAd;
import com.alsatro.sdk.loader.AdLoaderBase;
import com.alsatro.sdk.model.CachedAd;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * cachePool is static, so all instances share one pool holding entries for every slot; currentAd
 * is per instance and is written by the listener on each cache-mode load.
 */
public class RewardVideoCache extends AdLoaderBase {
    public static final String LOG_PREFIX = "激励视频->";
    // 缓存池实例 - 存储激励视频广告缓存
    public static List<CachedAd> cachePool = Collections.synchronizedList(new ArrayList<>());
    // 当前处理的广告实例
    public CachedAd currentAd;

    // 加载广告
    public void loadAd(Context context, BXAdConfig adConfig, BXRewardAdListener callback) {
        try {
            // A null config or callback ends the call here; with a null callback reportLoadFailure
            // has no one to notify, so nothing is reported.
            if (adConfig == null || callback == null) {
                reportLoadFailure(false, callback, "config或callback为空,广告请求取消");
                return;
            }
            // 重新确保缓存池存在
            if (cachePool == null) {
                cachePool = Collections.synchronizedList(new ArrayList<>());
            }
            int foundIndex = -1;
            // 优先查找缓存池中是否存在有效的广告
            if (cachePool.size() > 0) {
                Logger2.logInfo(LOG_PREFIX + "缓存池目前存在 " + cachePool.size() + " 条广告 : " + cachePool);
                // Holding the list's own monitor keeps other threads' pool calls out between
                // get(i) and remove(i), so the index stays valid.
                synchronized (cachePool) {
                    String placementId = adConfig.getSlotId();
                    // Takes the first entry in index order whose slot id equals the requested one,
                    // reports a valid ad and has been marked rendered; null and non-matching
                    // entries stay in the pool.
                    for (int i = 0; i < cachePool.size(); i++) {
                        CachedAd cached = cachePool.get(i);
                        if (cached == null) {
                            continue;
                        }
                        // 检查广告位Id,有效性,可用性
                        if (!cached.getSlotId().equals(placementId) || !cached.isTemplateAdValid() || !cached.isRendered()) {
                            continue;
                        }
                        BXTemplateAd templateAd = cached.getTemplateAd();
                        // Without a main-thread handler the render callback could not be posted,
                        // so such an entry is skipped, not served.
                        if (templateAd == null || PlatformSdk.MainHandler.getHandler() == null) {
                            continue;
                        }
                        Logger2.logDebug(LOG_PREFIX + "缓存池存在广告位Id: " + placementId);
                        // 回调加载成功,并模拟(100ms)后回调渲染成功
                        callback.onLoadSuccess(templateAd);
                        // The render callback is posted 100 ms later on the main handler, so the
                        // caller still sees load before render, as with a network ad.
                        PlatformSdk.MainHandler.getHandler().postDelayed(() -> callback.onRenderSuccess(templateAd), 100);
                        foundIndex = i;
                        cachePool.remove(i);
                        break;
                    }
                }
            }
            boolean found = foundIndex != -1;
            if (found) {
                // 当前广告已在锁内从缓存池移除,重新请求加载缓存
                // Removing the entry keeps one cached ad from being served twice. With isCacheMode
                // false, scheduleLoad runs beginRequest immediately, which queues a cache-mode
                // refill without the caller's callback.
                scheduleLoad(context, adConfig, false);
                return;
            }
            // 缓存池不存在广告,直接请求广告
            Logger2.logInfo(LOG_PREFIX + "缓存池没有该广告位,重新请求广告");
            // The caller's callback travels with this non-cache request, so RewardCacheListener
            // forwards its results to the caller.
            submitLoadTask(context, adConfig, callback, false);
        } catch (Throwable e) {
            reportLoadFailure(false, callback, "请求异常: " + e);
        }
    }

    /// ========================= 请求逻辑

    /**
     * 提交请求任务
     */
    public final void submitLoadTask(Context context, BXAdConfig adConfig, BXRewardAdListener callback, boolean isCacheMode) {
        try {
            // Only a failure to submit, such as a rejected task, is reported here; results of the
            // request itself arrive through RewardCacheListener.
            PlatformSdk.getExecutor().submit(() -> requestAdFromNetwork(context, adConfig, isCacheMode, callback));
        } catch (Throwable e) {
            reportLoadFailure(isCacheMode, callback, "广告load异常: " + e);
        }
    }

    /**
     * 开启广告请求
     */
    public final void scheduleLoad(Context context, BXAdConfig adConfig, boolean isCacheMode) {
        try {
            Runnable task = () -> beginRequest(context, adConfig);
            // isCacheMode only chooses timing here, since beginRequest always submits a cache-mode
            // load: false or no scheduler runs it on the calling thread, true delays it by
            // SdkConstants.MAX_PENDING_REQUESTS seconds.
            if (!isCacheMode || scheduler == null) {
                task.run();
                return;
            }
            // 延时开始请求缓存广告
            scheduler.schedule(task, SdkConstants.MAX_PENDING_REQUESTS, TimeUnit.SECONDS);
        } catch (Throwable e) {
            ErrorReporter.report(LOG_PREFIX + "请求缓存广告触发异常: ", e);
        }
    }

    /**
     * 开始请求广告,强制使用缓存请求
     */
    private void beginRequest(Context context, BXAdConfig adConfig) {
        Logger2.logError("===========" + LOG_PREFIX + "开始请求缓存广告===========");
        // A null callback with cache mode true sends the result into the pool, and any failure is
        // only logged.
        submitLoadTask(context, adConfig, null, true);
    }

    /**
     * 具体的广告请求逻辑
     */
    private void requestAdFromNetwork(Context context, BXAdConfig adConfig, boolean isCacheMode, BXRewardAdListener callback) {
        // A new RewardAd and listener are made per request, so each listener's cachedAd belongs to
        // exactly one load.
        RewardAd instance = new RewardAd(context, adConfig);
        instance.loadRewardAd(new RewardCacheListener(this, isCacheMode, adConfig, callback, context));
    }

    /// ========================= 回调

    /**
     * 加载失败 Code = -6001
     */
    public final void reportLoadFailure(boolean isCacheMode, BXRewardAdListener callback, String msg) {
        // Cache-mode failures are logged and never forwarded, even when a callback is present;
        // other failures reach the callback with code -6001 and the prefixed message.
        if (isCacheMode) {
            Logger2.logError(LOG_PREFIX + "缓存广告请求失败: " + msg);
        } else if (callback != null) {
            callback.onLoadFailed(-6001, LOG_PREFIX + msg);
        }
    }

    /**
     * 渲染失败 Code = -6001
     */
    public final void reportRenderFailure(boolean isCacheMode, BXRewardAdListener callback, String msg) {
        if (isCacheMode) {
            Logger2.logError(LOG_PREFIX + "缓存广告渲染失败: " + msg);
        } else if (callback != null) {
            callback.onRenderFail(-6001, LOG_PREFIX + "渲染失败->" + msg);
        }
    }

    /// ========================= 供 RewardCacheListener 调用的访问方法

    public static CachedAd getCurrentAd(RewardVideoCache owner) {
        return owner.currentAd;
    }

    /**
     * These static forwarders let RewardCacheListener reach the owner's instance members and the
     * shared pool.
     */
    public static CachedAd setCurrentAd(RewardVideoCache owner, CachedAd ad) {
        owner.currentAd = ad;
        return ad;
    }

    public static List getCachePool() {
        return cachePool;
    }

    public static void addToCacheFor(RewardVideoCache owner, CachedAd ad, List list, String msg) {
        // Delegates to the inherited cacheAd with the list and description string supplied by the
        // listener.
        owner.cacheAd(ad, list, msg);
    }

    public static void reportLoadFailureFor(RewardVideoCache owner, boolean isCacheMode, BXRewardAdListener callback, String msg) {
        owner.reportLoadFailure(isCacheMode, callback, msg);
    }

    public static void scheduleLoadFor(RewardVideoCache owner, Context context, BXAdConfig adConfig, boolean isCacheMode) {
        owner.scheduleLoad(context, adConfig, isCacheMode);
    }

    public static void reportRenderFailureFor(RewardVideoCache owner, boolean isCacheMode, BXRewardAdListener callback, String msg) {
        owner.reportRenderFailure(isCacheMode, callback, msg);
    }

}
