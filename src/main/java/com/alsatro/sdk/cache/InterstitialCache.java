/*
 * Serves interstitial template ads from a shared pool, using the banner loader's
 * lookup-then-refill flow but tracking render state. A pooled entry matches only when its slot id
 * equals the request's, its template ad is valid and it is marked rendered. On a hit the entry is
 * removed and reported through onLoadSuccess at once and onRenderSuccess 100 ms later on the main
 * handler, and then a preload is queued. A miss starts a direct load through InterstitialAd2,
 * whose InterstitialLoadListener reports the load and render stages separately.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.loader.AdLoaderBase;
import com.alsatro.sdk.interstitial.InterstitialAd2;
import com.alsatro.sdk.model.CachedAd;
import com.alsatro.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Works like BannerCache, but an entry is served only after it has both loaded and rendered.
 * Each load listener keeps the entry it pooled, so its render callback marks that entry.
 */
public class InterstitialCache extends AdLoaderBase {
    public static final String INTERSTITIAL_TAG = "插屏->";
    /**
     * Static and shared across instances, so entries for all slots sit together and are told apart
     * by slot id.
     */
    public static List<CachedAd> adPool = Collections.synchronizedList(new ArrayList<CachedAd>());
    /**
     * One field per instance holds only the latest preload.
     */
    public CachedAd currentAd;

    /**
     * A null config or callback ends the request at once, and a null callback gets no report.
     */
    public void obtainAd(Context context, BXAdConfig bxSlotId, final BXInteractionAdListener callback) {
        try {
            if (bxSlotId == null || callback == null) {
                notifyLoadFailed(false, callback, "config或callback为空,广告请求取消");
                return;
            }

            // The field is public and not final, so it is rebuilt here if it has been set to null.
            if (adPool == null) {
                adPool = Collections.synchronizedList(new ArrayList<CachedAd>());
            }

            int cacheIndex = -1;

            //广告缓存池有广告 就从缓存池获取
            if (adPool != null && adPool.size() > 0) {
                Logger2.debug(INTERSTITIAL_TAG + "缓存池目前存在 " + adPool.size() + " 条广告 : " + adPool);
                // The explicit lock keeps the scan and removal consistent while preloads append
                // from executor threads. Caller callbacks fire while the lock is held.
                synchronized (adPool) {
                    String slotId = bxSlotId.getSlotId();
                    for (int i = 0; i < adPool.size(); i++) {
                        CachedAd adResultCache = adPool.get(i);
                        // An entry that has loaded but not yet rendered is skipped, so a request
                        // made soon after a preload may still start a fresh load.
                        if (adResultCache != null && adResultCache.getSlotId().equals(slotId) && adResultCache.isTemplateAdValid() && adResultCache.isRendered()) {
                            BXTemplateAd adResult = adResultCache.getTemplateAd();
                            // Without a main handler the render callback cannot be posted, so the
                            // entry stays in the pool and the search continues.
                            if (adResult != null && PlatformSdk.MainHandler.getHandler() != null) {
                                cacheIndex = i;
                                adPool.remove(i);
                                Logger2.info(INTERSTITIAL_TAG + "缓存池存在广告位Id: " + slotId);
                                callback.onLoadSuccess(adResult);
                                // The caller gets the load callback first and the render callback
                                // afterwards, on the main thread.
                                PlatformSdk.MainHandler.getHandler().postDelayed(() -> callback.onRenderSuccess(adResult), 100);
                                break;
                            }
                        }
                    }
                }
            }
            if (cacheIndex != -1) { // 已经从缓存池中取出了广告
                scheduleLoad(context, bxSlotId, false);
            } else {
                Logger2.debug(INTERSTITIAL_TAG + "缓存池没有该广告位,重新请求广告");
                loadAdAsync(context, bxSlotId, callback, false);
            }
        } catch (Throwable e) {
            notifyLoadFailed(false, callback, "请求异常: " + e);
        }
    }

    /**
     * Load failures reach the callback with the fixed code -6001 and the tag prefixed; preloads
     * only log.
     */
    public final void notifyLoadFailed(boolean isCache, BXInteractionAdListener callback, String message) {
        if (isCache) { // 缓存请求失败
            Logger2.log(INTERSTITIAL_TAG + "缓存广告请求失败: " + message);
        } else {
            if (callback != null) {
                callback.onLoadFailed(-6001, INTERSTITIAL_TAG + message);
            }
        }
    }

    /**
     * Render failures follow the same split, with an extra marker added to the message.
     */
    public final void notifyRenderFailed(boolean isCache, BXInteractionAdListener callback, String message) {
        if (isCache) { // 缓存渲染失败
            Logger2.log(INTERSTITIAL_TAG + "缓存广告渲染失败: " + message);
        } else {
            if (callback != null) {
                callback.onRenderFailed(-6001, INTERSTITIAL_TAG + "渲染失败->" + message);
            }
        }
    }

    private void requestAd(final Context context, BXAdConfig adConfig, boolean isCache, final BXInteractionAdListener callback) {
        new InterstitialAd2(context, adConfig).loadInteractionAd(new InterstitialLoadListener(this,isCache, adConfig, callback, context));
    }

    private void requestCachedAd(Context context, BXAdConfig config) {
        Logger2.log("===========" + INTERSTITIAL_TAG + "开始请求缓存广告===========");
        loadAdAsync(context, config, null, true);
    }

    /**
     * Only a failure to submit to the executor is caught here; load errors arrive through
     * InterstitialLoadListener.
     */
    public final void loadAdAsync(final Context context, final BXAdConfig config, final BXInteractionAdListener callback, final boolean isCache) {
        try {
            PlatformSdk.getExecutor().submit(() -> requestAd(context, config, isCache, callback));
        } catch (Throwable e) {
            notifyLoadFailed(isCache, callback, "广告load异常: " + e);
        }
    }

    // 申请下一条广告
    public final void scheduleLoad(Context context, BXAdConfig config, boolean sleep) {
        try {
            Runnable runnable = () -> requestCachedAd(context, config);
            if (sleep && scheduler != null) {
                scheduler.schedule(runnable, SdkConstants.MAX_PENDING_REQUESTS, TimeUnit.SECONDS);
            } else {
                runnable.run();
            }
        } catch (Throwable e) {
            ErrorReporter.report(INTERSTITIAL_TAG + "请求缓存广告触发异常: ", e);
        }
    }

    public static CachedAd getCurrentAd(InterstitialCache adLoader) {
        return adLoader.currentAd;
    }

    /**
     * Returns its argument, so a caller can assign the value and use it in one expression.
     */
    public static CachedAd setCurrentAd(InterstitialCache adLoader, CachedAd currentAd) {
        adLoader.currentAd = currentAd;
        return currentAd;
    }

    public static List getAdPool() {
        return adPool;
    }

    public static void addToPool(InterstitialCache adLoader, CachedAd currentAd, List adPool, String tag) {
        adLoader.cacheAd(currentAd, adPool, tag);
    }

    public static void scheduleLoadFor(InterstitialCache adLoader, Context context, BXAdConfig config, boolean sleep) {
        adLoader.scheduleLoad(context, config, sleep);
    }

    public static void notifyLoadFailedFor(InterstitialCache adLoader, boolean isCache, BXInteractionAdListener callback, String message) {
        adLoader.notifyLoadFailed(isCache, callback, message);
    }

    public static void notifyRenderFailedFor(InterstitialCache adLoader, boolean isCache, BXInteractionAdListener callback, String message) {
        adLoader.notifyRenderFailed(isCache, callback, message);
    }
}
