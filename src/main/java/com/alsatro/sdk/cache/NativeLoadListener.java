/*
 * Receives the outcome of one native ad load. A preload success is wrapped with the config's slot
 * id and pooled, while a direct success or an empty result is reported to the caller. Failures
 * pass to the owning NativeCache.
 */
package com.alsatro.sdk.cache;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.alsatro.sdk.model.CachedAd;

public class NativeLoadListener implements BXNativeAdListener {

    public final NativeCache owner;
    public final BXAdConfig config;
    public final boolean preload;
    public final Context context;
    public final BXNativeAdListener listener;


    public NativeLoadListener(NativeCache nativeCache, boolean isCache, BXAdConfig adConfig, BXNativeAdListener callback, Context context) {
        this.owner = nativeCache;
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
    public void onSuccess(BXNativeAd response) {
        try {
            if (preload) { // 缓存广告
                CachedAd currentAd = new CachedAd(response, config.getSlotId());
                NativeCache.addToPool(owner, currentAd, NativeCache.getAdPool(), "自渲染信息流缓存广告");
            } else {
                // Either a missing listener or a missing ad counts as a failed direct load.
                if (listener != null && response != null) {
                    listener.onSuccess(response);

                } else {
                    owner.notifyLoadFailed(false, listener, "未请求到有效广告");
                }
                // The next preload is requested with no delay, whether or not the direct load
                // delivered an ad; onFailed requests none.
                owner.requestCachedAd(context, config);//在成功回调里请求下一条广告
            }
        } catch (Throwable e) {
            owner.notifyLoadFailed(preload, listener, "请求完成后,处理出现异常:" + e);
        }
    }

}
