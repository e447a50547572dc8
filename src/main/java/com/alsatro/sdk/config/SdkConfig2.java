/*
 * Holds SDK-wide settings as static fields behind a singleton, so every getter and setter reads or
 * writes the same process-wide values whichever instance is used. ProviderConfig writes sandbox,
 * debug mode and mode code into it, and ConfigManager reads the context, SDK version, debug flag
 * and server URL from it when building its configuration request.
 */
package com.alsatro.sdk.config;

import android.content.Context;

import com.alsatro.sdk.common.code.Mode;
import com.alsatro.sdk.constant.ApiConstants;
import com.alsatro.sdk.common.interfaces.ConfigInterface;

public class SdkConfig2 implements ConfigInterface {

    /**
     * setContext stores the given context as is, while setApplicationContext stores the
     * application context of the argument.
     */
    public static Context context;

    // 是否启用广告 默认启用
    public static boolean adEnabled = true;
    // 调试模式
    public static boolean debugMode = false;
    // 是否开启自动加载
    public static boolean autoLoadEnabled = true;
    public static boolean logEnabled = true;
    public static boolean sandbox = false;
    // 是否开启网络请求
    public static boolean networkEnabled = true;

    /**
     * Starts at the release code; ProviderConfig overwrites it together with debugMode when its
     * provider answers.
     */
    public static int modeCode = Mode.RELEASE.getCode();
    // The SDK's server (configuration and bids): CONFIG_URL's host unless the app points it elsewhere
    public static String serverUrl = ApiConstants.CONFIG_URL.replace("/api/configuration", "");

    // 静态内部类，单例实例持有者
    public static class SdkConfigHolder {
        // 内部类只有在第一次被引用时才会被加载
        public static SdkConfig2 instance = new SdkConfig2();

        public static SdkConfig2 getInstance() {
            return instance;
        }
    }


    // 公共的获取实例的方法
    public static SdkConfig2 getInstance() {
        return SdkConfigHolder.getInstance();
    }

    @Override
    public String getSdkVersion() {
        return "2.3.4";
    }


    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Takes effect on the next requestConfig, which appends /api/configuration to whatever base is
     * set here.
     */
    public void setServerUrl(String serverUrl) {
        SdkConfig2.serverUrl = serverUrl;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        SdkConfig2.context = context;
    }

    public void setAdEnabled(boolean adEnabled) {
        SdkConfig2.adEnabled = adEnabled;
    }

    public void setDebugMode(boolean debugMode) {
        SdkConfig2.debugMode = debugMode;
    }

    public void setAutoLoadEnabled(boolean autoLoadEnabled) {
        SdkConfig2.autoLoadEnabled = autoLoadEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        SdkConfig2.logEnabled = logEnabled;
    }

    public void setSandbox(boolean sandbox) {
        SdkConfig2.sandbox = sandbox;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        SdkConfig2.networkEnabled = networkEnabled;
    }

    public void setApplicationContext(Context context) {
        // A null argument is ignored, leaving the previous context in place.
        if (context != null) {
            SdkConfig2.context = context.getApplicationContext();
        }
    }

    @Override
    public int getModeCode() {
        return modeCode;
    }

    /**
     * Provider 中改变环境时同步修改该modeCode
     */
    public void setModeCode(int modeCode) {
        SdkConfig2.modeCode = modeCode;
    }
}
