package com.alsatro.sdk.loader;

import com.alsatro.sdk.model.CachedAd;
import com.alsatro.sdk.util.Logger2;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Base of the ad caches: a scheduler for delayed preloads and adding a preloaded ad to a pool.
 */
public class AdLoaderBase {
    public static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @SuppressWarnings("unchecked")
    public void cacheAd(CachedAd ad, List pool, String tag) {
        if (ad == null || pool == null) {
            return;
        }
        synchronized (pool) {
            pool.add(ad);
        }
        Logger2.info(tag + "已加入缓存池,当前数量: " + pool.size());
    }
}
