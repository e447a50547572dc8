package com.alsatro.sdk.common.core;

import android.os.Handler;
import android.os.Looper;

import com.alsatro.sdk.config.SdkConfig2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared services of the SDK: its background executor, a main-thread handler and its config.
 */
public class PlatformSdk {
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
