/*
 * Bridges one RewardAd load back into RewardVideoCache, and cacheMode decides where results go. In
 * cache mode a loaded ad is wrapped with the config's slot id, set as the owner's currentAd and
 * passed to the owner's cacheAd with the shared pool; the later render success marks that same
 * wrapper, which loadAd needs before it serves it. Otherwise results go straight to the caller's
 * listener, and a render success or a missing listener or ad starts another load. Every failure
 * goes through the owner's report methods, which only log in cache mode.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXRewardAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.model.CachedAd;

public class RewardCacheListener implements BXRewardAdListener {

    public final RewardVideoCache owner;
    public final boolean cacheMode;
    public final BXAdConfig config;
    public final BXRewardAdListener listener;
    public final Context context;
    /**
     * Volatile so the wrapper written in onLoadSuccess is visible to onRenderSuccess if that runs
     * on another thread; it stays null in non-cache mode.
     */
    private volatile CachedAd cachedAd;

    public RewardCacheListener(RewardVideoCache owner, boolean cacheMode, BXAdConfig config,
                               BXRewardAdListener listener, Context context) {
        this.owner = owner;
        this.cacheMode = cacheMode;
        this.config = config;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        RewardVideoCache.reportLoadFailureFor(owner, cacheMode, listener, msg);
    }

    @Override
    public void onLoadSuccess(BXTemplateAd ad) {
        try {
            if (cacheMode) {
                cachedAd = new CachedAd(ad, config.getSlotId());
                RewardVideoCache.setCurrentAd(owner, cachedAd);
                RewardVideoCache.addToCacheFor(owner, cachedAd,
                        RewardVideoCache.getCachePool(), "激励视频缓存广告");
            } else {
                if (listener != null && ad != null) {
                    listener.onLoadSuccess(ad);
                } else {
                    // With a null listener this failure reaches no one; the scheduleLoad call with
                    // false runs beginRequest at once, which submits a cache-mode request.
                    RewardVideoCache.reportLoadFailureFor(owner, false, listener, "未请求到有效广告");
                    RewardVideoCache.scheduleLoadFor(owner, context, config, false);
                }
            }
        } catch (Throwable e) {
            // Exceptions thrown here, including from the caller's own onLoadSuccess, become a load
            // failure, which in cache mode is only logged.
            RewardVideoCache.reportLoadFailureFor(owner, cacheMode, listener, "请求完成后,处理出现异常:" + e);
        }
    }

    @Override
    public void onRenderFail(int code, String msg) {
        RewardVideoCache.reportRenderFailureFor(owner, cacheMode, listener, msg);
    }

    @Override
    public void onRenderSuccess(BXTemplateAd ad) {
        try {
            if (cacheMode) {
                if (cachedAd != null) {
                    // Marks the ad stored by this listener's own cache-mode load.
                    cachedAd.setRendered(true);
                }
            } else {
                if (listener != null && ad != null) {
                    listener.onRenderSuccess(ad);
                    // 渲染完成后,缓存下一个广告
                    boolean renderedCache = ad.getMaterialType() == 4;
                    // Material type 4 passes true, so the refill waits on the owner's scheduler
                    // when one exists; any other type refills at once.
                    RewardVideoCache.scheduleLoadFor(owner, context, config, renderedCache);
                } else {
                    RewardVideoCache.reportRenderFailureFor(owner, false, listener, "广告渲染对象为空");
                    RewardVideoCache.scheduleLoadFor(owner, context, config, false);
                }
            }
        } catch (Throwable e) {
            RewardVideoCache.reportRenderFailureFor(owner, cacheMode, listener, "渲染出现异常:" + e);
        }
    }
}
