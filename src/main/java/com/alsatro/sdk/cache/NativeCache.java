/*
 * Serves self-rendered native ads from a shared pool, using the banner loader's lookup-then-refill
 * flow but with no delayed preloads. A lookup matches on slot id and a valid native ad. On a hit
 * the entry is removed, given to the caller and followed by a preload. A miss starts a direct load
 * through NativeAdRequest, reported to a NativeLoadListener. Preload failures are only logged, and
 * direct failures go to the caller's onFailed.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.interstitial.NativeAdRequest;
import com.alsatro.sdk.loader.AdLoaderBase;
import com.alsatro.sdk.model.CachedAd;
import com.alsatro.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeCache extends AdLoaderBase {
    public static final String NATIVE_TAG = "自渲染信息流->";

    /**
     * Static and shared by all instances, so entries are told apart by slot id; the list's own
     * monitor guards scans.
     */
    public static List<CachedAd> adPool = Collections.synchronizedList(new ArrayList<CachedAd>());

    /**
     * A null config or callback ends the request at once, and a null callback receives no report.
     */
    public void obtainAd(Context context, BXAdConfig bxSlotId, final BXNativeAdListener callback) {
        try {
            if (bxSlotId == null || callback == null) {
                notifyLoadFailed(false, callback, "config或callback为空,广告请求取消");
                return;
            }

            // Rebuilt here because the public, non-final field can be set to null from outside.
            if (adPool == null) {
                adPool = Collections.synchronizedList(new ArrayList<CachedAd>());
            }

            int cacheIndex = -1;

            //广告缓存池有广告 就从缓存池获取
            if (adPool != null && adPool.size() > 0) {
                Logger2.debug(NATIVE_TAG + "缓存池目前存在 " + adPool.size() + " 条广告 : " + adPool);
                // The scan and removal run under the list's lock, so concurrent preload appends
                // cannot shift indexes mid-loop. The caller's onSuccess runs while the lock is
                // held.
                synchronized (adPool) {
                    String slotId = bxSlotId.getSlotId();
                    for (int i = 0; i < adPool.size(); i++) {
                        CachedAd adResultCache = adPool.get(i);
                        if (adResultCache != null && adResultCache.getSlotId().equals(slotId) && adResultCache.isNativeAdValid()) {
                            BXNativeAd adResult = adResultCache.getNativeAd();
                            if (adResult != null) {
                                cacheIndex = i;
                                // Removing at index i is only safe because the loop breaks
                                // straight after.
                                adPool.remove(i);
                                Logger2.info(NATIVE_TAG + "缓存池存在广告位Id: " + slotId);
                                callback.onSuccess(adResult);
                                break;
                            }
                        }
                    }
                }
            }
            if (cacheIndex != -1) { // 已经从缓存池中取出了广告
                // 继续请求下一条广告
                requestCachedAd(context, bxSlotId);

            } else {
                Logger2.debug(NATIVE_TAG + "缓存池没有该广告位,重新请求广告");
                loadAdAsync(context, bxSlotId, callback, false);
            }
        } catch (Throwable e) {
            notifyLoadFailed(false, callback, "请求异常: " + e);
        }
    }

    private void requestAd(final Context context, BXAdConfig adConfig, boolean isCache, final BXNativeAdListener callback) {
        new NativeAdRequest(context, adConfig).load(new NativeLoadListener(this,isCache, adConfig, callback, context));
    }

    public final void requestCachedAd(Context context, BXAdConfig config) {
        Logger2.log("===========" + NATIVE_TAG + "开始请求缓存广告===========");
        loadAdAsync(context, config, null, true);
    }

    /**
     * Only a failure to submit to the executor is caught here; load errors come back through
     * NativeLoadListener.
     */
    public final void loadAdAsync(final Context context, final BXAdConfig config, final BXNativeAdListener callback, final boolean isCache) {
        try {
            PlatformSdk.getExecutor().submit(() -> requestAd(context, config, isCache, callback));
        } catch (Throwable e) {
            notifyLoadFailed(isCache, callback, "广告load异常: " + e);
        }
    }


    /**
     * Preloads only log. Direct failures reach the callback with the fixed code -6001 and the tag
     * prefixed to the message.
     */
    public final void notifyLoadFailed(boolean isCache, BXNativeAdListener callback, String message) {
        if (isCache) { // 缓存请求失败
            Logger2.log(NATIVE_TAG + "缓存广告请求失败: " + message);
        } else {
            if (callback != null) {
                callback.onFailed(-6001, NATIVE_TAG + message);
            }
        }
    }

    public static List getAdPool() {
        return adPool;
    }

    public static void addToPool(NativeCache adLoader, CachedAd currentAd, List adPool, String tag) {
        adLoader.cacheAd(currentAd, adPool, tag);
    }

    public static void notifyLoadFailedFor(NativeCache adLoader, boolean isCache, BXNativeAdListener callback, String message) {
        adLoader.notifyLoadFailed(isCache, callback, message);
    }

    public static void requestCachedAdFor(NativeCache adLoader, Context context, BXAdConfig config) {
        adLoader.requestCachedAd(context, config);
    }
}
