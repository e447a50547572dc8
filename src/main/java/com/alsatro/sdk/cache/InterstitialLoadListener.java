/*
 * Handles one interstitial load through both of its stages. For a preload, onLoadSuccess pools a
 * new CachedAd and keeps it in a field, and onRenderSuccess later marks that entry rendered, which
 * is what lets obtainAd serve it. The two calls must come in that order, because a render that
 * arrives before the load finds no entry. For a direct load, the caller gets each stage in turn.
 * The next preload is queued only after render success, or at once when a stage delivers nothing.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.model.CachedAd;

public class InterstitialLoadListener implements BXInteractionAdListener {
    public final InterstitialCache owner;

    public final BXAdConfig config;
    public final boolean preload;
    public final Context context;
    public final BXInteractionAdListener listener;
    /**
     * Set only by a preload's onLoadSuccess, and null for direct loads.
     */
    private CachedAd cachedAd;

    public InterstitialLoadListener(InterstitialCache interstitialCache, boolean isCache, BXAdConfig adConfig, BXInteractionAdListener callback, Context context) {
        this.owner = interstitialCache;
        this.preload = isCache;
        this.config = adConfig;
        this.listener = callback;
        this.context = context;
    }

    @Override
    public void onLoadFailed(int code, String message) {
        owner.notifyLoadFailed(preload, listener, message);
    }

    @Override
    public void onLoadSuccess(BXTemplateAd response) {
        try {
            if (preload) { // 缓存广告
                // The entry is kept on this listener so that the later onRenderSuccess marks this
                // same entry.
                cachedAd = new CachedAd(response, config.getSlotId());
                InterstitialCache.setCurrentAd(owner, cachedAd);
                InterstitialCache.addToPool(owner, cachedAd, InterstitialCache.getAdPool(), "插屏缓存广告");
            } else {
                if (listener == null || response == null) {
                    owner.notifyLoadFailed(false, listener, "未请求到有效广告");
                    owner.scheduleLoad(context, config, false);
                } else {
                    // No preload is queued here; a direct load refills the pool only after it
                    // renders.
                    listener.onLoadSuccess(response);
                }
            }
        } catch (Throwable e) {
            owner.notifyLoadFailed(preload, listener, "请求完成后,处理出现异常:" + e);
        }
    }

    @Override
    public void onRenderFailed(int code, String message) {
        owner.notifyRenderFailed(preload, listener, message);
    }

    @Override
    public void onRenderSuccess(BXTemplateAd response) {
        try {
            if (preload) { // 缓存广告 渲染成功 不可用状态改为可用
                // This is null when a render arrives without a prior pooled load, and then nothing
                // is marked.
                if (cachedAd != null) {
                    cachedAd.setRendered(true);
                }
            } else {
                if (listener == null || response == null) {
                    owner.notifyRenderFailed(false, listener, "广告渲染对象为空");
                    owner.scheduleLoad(context, config, false);
                } else {
                    listener.onRenderSuccess(response);
                    // Material type 4 delays the refill by the scheduler interval instead of
                    // starting it immediately.
                    boolean isCache = response.getMaterialType() == 4;// 素材类型为4时延迟请求下一条缓存广告
                    owner.scheduleLoad(context, config, isCache);
                }
            }
        } catch (Throwable e) {
            owner.notifyRenderFailed(preload, listener, "渲染出现异常:" + e);
        }
    }
}
