/*
 * Process-wide holder that starts BlueXSdk from a mediation adapter, and skips the start when the
 * SDK reports a successful init.
 */
package com.alsatro.sdk.ads.adapter;

import android.content.Context;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.common.config.BXConfig;
import com.alsatro.sdk.util.Logger2;

import java.util.Map;

/**
 * Initializes the SDK for a mediation adapter, once: later calls find it initialized.
 */
public class DMSdkManager {
    private static final DMSdkManager INSTANCE = new DMSdkManager();

    public static DMSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the shared instance, so concurrent adapters run the check and the init one
     * at a time. The map only goes to the log; init receives a new BXConfig.
     */
    public synchronized void initSdk(Context context, Map<String, Object> config) {
        if (BlueXSdk.getInstance().isInitSuccess()) {
            return;
        }
        Logger2.info("聚合适配器初始化SDK,参数: " + config);
        BlueXSdk.getInstance().init(context, new BXConfig());
    }
}
