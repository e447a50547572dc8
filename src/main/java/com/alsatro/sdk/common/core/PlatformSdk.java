/*
 * Collects the process-wide services the SDK's classes share: one cached thread pool for
 * background work, one Handler on the main looper for posting back to the UI thread, the
 * SdkConfig2 and DeviceUtils singletons, and the app and config-version records put into a
 * configuration request. Everything is static, so every caller reaches the same executor and the
 * same handler.
 */
package com.alsatro.sdk.common.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alsatro.sdk.common.proto.Configuration;
import com.alsatro.sdk.common.utils.DeviceUtils;
import com.alsatro.sdk.config.ConfigManager;
import com.alsatro.sdk.config.SdkConfig2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared services of the SDK: its background executor, a main-thread handler, its config, the
 * device and what a configuration request says about the app.
 */
public class PlatformSdk {
    public static DeviceUtils device() {
        return DeviceUtils.getInstance();
    }

    /**
     * Starts from the package name alone, so if the package lookup throws, the record carries only
     * that name. API 28 and later read the long version code, older ones the int field.
     */
    public static Configuration.App getAppInfo(Context context) {
        Configuration.App.Builder app = Configuration.App.newBuilder().setPackageName(context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                app.setVersionName(info.versionName);
            }
            app.setVersionCode(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
        } catch (Throwable ignored) {
        }
        return app.build();
    }

    public static Configuration.ConfigEffectiveInfo getConfigEffectiveInfo(Context context) {
        return Configuration.ConfigEffectiveInfo.newBuilder()
                .setConfigVersion(ConfigManager.getInstance().getSafeConfigVersion()).build();
    }

    /**
     * Creates threads on demand and reuses idle ones, so a submitted task starts at once rather
     * than waiting in a queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static SdkConfig2 getSdkConfig() {
        return SdkConfig2.getInstance();
    }

    public static class MainHandler {
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        public static Handler get() {
            return HANDLER;
        }

        public static Handler getHandler() {
            return HANDLER;
        }
    }
}
