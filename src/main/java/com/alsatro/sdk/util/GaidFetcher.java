package com.alsatro.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.common.utils.DeviceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the Google advertising id (off the main thread), keeps it for the device info and saves it
 * for the next start. Nothing is kept when ad tracking is limited.
 */
public class GaidFetcher {
    public static void fetch(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null || info.isLimitAdTrackingEnabled() || TextUtils.isEmpty(info.getId())) {
                Logger2.warn("GAID获取为空或用户限制广告跟踪");
                return;
            }
            DeviceUtils.advertisingId = info.getId();
            DeviceUtils.gaid = IdEncoder.encode(info.getId());
            ContextUtil.putString(context, "BLUE_X_ADS_GAID", info.getId());
        } catch (Throwable e) {
            Logger2.warn("GAID获取失败: " + e);
        }
    }
}
