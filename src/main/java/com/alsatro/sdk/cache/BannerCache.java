/*
 * Serves banner template ads from a shared in-memory pool and keeps it refilled. obtainAd scans
 * the pool for a valid entry with the requested slot id. On a hit it removes the entry, hands it
 * to the caller and queues a background preload to replace it; on a miss it starts a direct load
 * for the caller instead. Loads run on the platform executor through ResponseStateMap, and each
 * reports to a BannerLoadListener, which either pools the result (preload) or forwards it and
 * schedules the next preload (direct).
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.constants.SdkConstants;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.loader.AdLoaderBase;
import com.alsatro.sdk.interstitial.ResponseStateMap;
import com.alsatro.sdk.model.CachedAd;
import com.alsatro.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerCache extends AdLoaderBase {
    public static final String BANNER_TAG = "Banner->";
    /**
     * Shared by every BannerCache instance, so entries for all slots live together and are matched
     * by slot id on lookup. The list is wrapped as synchronized, but iterating it still needs the
     * explicit lock taken in obtainAd.
     */
    public static List<CachedAd> adPool = Collections.synchronizedList(new ArrayList<CachedAd>());

    /**
     * Example: the pool holds entries for slots "a" and "b", and a request for "b" returns the "b"
     * entry, removes it and queues a preload for "b". A null config or callback ends the request
     * at once, and a null callback gets no failure report.
     */
    public void obtainAd(Context context, BXAdConfig bxSlotId, final BXBannerAdListener callback) {
        try {
            if (bxSlotId == null || callback == null) {
                notifyLoadFailed(false, callback, "config或callback为空,广告请求取消");
                return;
            }

            if (adPool == null) {
                adPool = Collections.synchronizedList(new ArrayList<CachedAd>());
            }

            int cacheIndex = -1;

            //广告缓存池有广告 就从缓存池获取
            if (adPool != null && adPool.size() > 0) {
                Logger2.debug(BANNER_TAG + "缓存池目前存在 " + adPool.size() + " 条广告 : " + adPool);
                // Holding the list's own monitor keeps size(), get(i) and remove(i) consistent
                // while preloads append from other threads. The caller's onSuccess also runs while
                // this lock is held.
                synchronized (adPool) {
                    String slotId = bxSlotId.getSlotId();
                    for (int i = 0; i < adPool.size(); i++) {
                        CachedAd adResultCache = adPool.get(i);
                        if (adResultCache != null && adResultCache.getSlotId().equals(slotId) && adResultCache.isTemplateAdValid()) {
                            BXTemplateAd adResult = adResultCache.getTemplateAd();
                            if (adResult != null) {
                                cacheIndex = i;
                                // Removing at index i is only safe because the loop breaks right
                                // after.
                                adPool.remove(i);
                                Logger2.info(BANNER_TAG + "缓存池存在广告位Id: " + slotId);
                                callback.onSuccess(adResult);
                                break;
                            }
                        }
                    }
                }
            }
            if (cacheIndex != -1) { // 已经从缓存池中取出了广告
                scheduleLoad(context,bxSlotId,false);
            } else {
                Logger2.debug(BANNER_TAG + "缓存池没有该广告位,重新请求广告");
                loadAdAsync(context, bxSlotId, callback, false);
            }
        } catch (Throwable e) {
            notifyLoadFailed(false, callback, "请求异常: " + e);
        }
    }

    private void requestAd(Context context, BXAdConfig adConfig, boolean isCache, BXBannerAdListener callback) {
        new ResponseStateMap(context, adConfig).load(new BannerLoadListener(this,isCache, adConfig, callback, context));
    }

    private void requestCachedAd(Context context, BXAdConfig config) {
        Logger2.log("===========" + BANNER_TAG + "开始请求缓存广告===========");
        loadAdAsync(context, config, null, true);
    }

    public final void loadAdAsync(final Context context, final BXAdConfig config, final BXBannerAdListener callback, final boolean isCache) {
        try {
            PlatformSdk.getExecutor().submit(() -> requestAd(context, config, isCache, callback));
        } catch (Throwable e) {
            notifyLoadFailed(isCache,callback, "广告load异常: " + e);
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
            ErrorReporter.report(BANNER_TAG + "请求缓存广告触发异常: ", e);
        }
    }

    /**
     * Preload failures have no caller, so they are only logged. Direct failures go to the callback
     * with the fixed code -6001 and the tag prefixed to the message.
     */
    public final void notifyLoadFailed(boolean isCache, BXBannerAdListener callback, String message) {
        if (isCache) { // 缓存请求失败
            Logger2.log(BANNER_TAG + "缓存广告请求失败: " + message);
        } else {
            if (callback != null) {
                callback.onFailed(-6001, BANNER_TAG + message);
            }
        }
    }

    public static List getAdPool() {
        return adPool;
    }

    public static void addToPool(BannerCache adLoader, CachedAd currentAd, List adPool, String tag) {
        adLoader.cacheAd(currentAd, adPool, tag);
    }

    public static void scheduleLoadFor(BannerCache adLoader, Context context, BXAdConfig config, boolean sleep) {
        adLoader.scheduleLoad(context, config, sleep);
    }

    public static void notifyLoadFailedFor(BannerCache adLoader, boolean isCache, BXBannerAdListener callback, String message) {
        adLoader.notifyLoadFailed(isCache, callback, message);
    }
}
