/*
 * Receives the outcome of one banner load and routes it by the preload flag. A preload success is
 * wrapped in a CachedAd with the config's slot id and pooled. A direct success is passed to the
 * caller and followed by the next preload. Failures go back through the owning BannerCache.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.model.CachedAd;

public class BannerLoadListener implements BXBannerAdListener {
    public final BannerCache owner;

    public final BXAdConfig config;
    public final boolean preload;
    public final Context context;
    public final BXBannerAdListener listener;

    public BannerLoadListener(BannerCache bannerCache, boolean isCache, BXAdConfig adConfig, BXBannerAdListener callback, Context context) {
        this.owner = bannerCache;
        this.preload = isCache;
        this.config = adConfig;
        this.listener = callback;
        this.context = context;
    }

    @Override
    public void onFailed(int code, String message) {
        owner.notifyLoadFailed(preload, listener, message);
    }

    @Override
    public void onSuccess(BXTemplateAd response) {
        try {
            // A preload has no caller listener, so its result only enters the shared pool.
            if (preload) { // 缓存广告
                CachedAd currentAd = new CachedAd(response, config.getSlotId());
                BannerCache.addToPool(owner, currentAd, BannerCache.getAdPool(), "Banner缓存广告");
            } else {
                if (listener == null || response == null) {
                    owner.notifyLoadFailed(false, listener, "未请求到有效广告");
                    owner.scheduleLoad(context, config, false);
                } else {
                    listener.onSuccess(response);
                    // When the material type equals 4, the next preload waits for the scheduler
                    // delay instead of starting at once.
                    boolean isCacheCache = response.getMaterialType() == 4;// 素材类型为4时延迟请求下一条缓存广告
                    owner.scheduleLoad(context,config,isCacheCache);
                }
            }
        } catch (Throwable e) {
            owner.notifyLoadFailed(preload, listener, "请求完成后,处理出现异常:" + e);
        }
    }

}
