/*
 * Reads environment switches from a content provider when constructed and copies them into the SDK
 * config. If the provider call returns a bundle, the log switch becomes the sandbox flag, and the
 * mode code is stored and turns debug mode on for any code other than release. Without a bundle
 * the config stays as it was; errors while applying are reported, not thrown.
 */
package com.alsatro.sdk.config;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alsatro.sdk.common.code.Mode;
import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.Logger2;

/**
 * 用于处理ContentProvider获取配置数据
 */
public class ProviderConfig {
    // 日志开关
    public static final String LOG_SWITCH_KEY = "DM_SDK_PROVIDER_LOG_SWITCH";

    // ContentProvider模式key
    public static final String MODE_SWITCH_KEY = "DM_SDK_PROVIDER_MODE_SWITCH";

    // ContextSwitch Provider相关常量
    public static final String CONTEXT_SWITCH_KEY = "DM_SDK_CONTEXT_SWITCH_PROVIDER";

    public ProviderConfig(Context context) {
        try {
            // 尝试获取ContextSwitch Provider返回的数据
            Bundle contextSwitchBundle = queryProviderBundle(context);
            if (contextSwitchBundle != null) {
                // 获取各种开关
                boolean sandbox = contextSwitchBundle.getBoolean(LOG_SWITCH_KEY, false);
                // Missing keys fall back to false and 0, so a bundle without them still overwrites
                // all three settings.
                int modeCode = contextSwitchBundle.getInt(MODE_SWITCH_KEY, 0);
                PlatformSdk.getSdkConfig().setSandbox(sandbox);
                PlatformSdk.getSdkConfig().setDebugMode(modeCode != Mode.RELEASE.getCode());
                // 保存到配置中
                PlatformSdk.getSdkConfig().setModeCode(modeCode);
                Logger2.logInfo("内容提供者环境 : " + Mode.valueOf(modeCode).getValue() + " ,日志开关 : " + sandbox);
            }
        } catch (Throwable e) {
            ErrorReporter.report("ProviderConfig初始化异常: ", e);
        }
    }

    public static Bundle queryProviderBundle(Context context) {
        Bundle contextSwitchBundle = null;
        try {
            String providerAuthority = "com.domob.sdk.contextswitch.provider.ContextSwitchProvider";
            Uri providerUri = Uri.parse("content://" + providerAuthority);
            // The provider is called with CONTEXT_SWITCH_KEY as method name; an absent provider or
            // any exception yields null, and construction then changes nothing.
            contextSwitchBundle = context.getContentResolver().call(providerUri, CONTEXT_SWITCH_KEY, null, null);
        } catch (Throwable e) {
            // 获取失败时返回 null
        }
        return contextSwitchBundle;
    }
}
