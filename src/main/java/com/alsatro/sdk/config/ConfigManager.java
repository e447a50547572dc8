/*
 * Holds process-wide configuration state and fetches the remote configuration. initialize must run
 * first: it stores the context, creates the InstallAppConfig that applyConfiguration writes into
 * and prepares ConfigFileStore; requestConfig calls it itself from SdkConfig2's context when none
 * is set. requestConfig builds a protobuf ConfigurationRequest from SDK, device and app data and
 * posts it to the server URL plus /api/configuration. On an OK response it records the version,
 * applies install-app and logo settings and stores the raw response bytes; errors are only logged
 * or reported.
 */
package com.alsatro.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.alsatro.sdk.common.core.PlatformSdk;
import com.alsatro.sdk.common.proto.Config;
import com.alsatro.sdk.common.proto.Configuration;
import com.alsatro.sdk.common.proto.Status;
import com.alsatro.sdk.constant.ApiConstants;
import com.alsatro.sdk.interstitial.BaseAd2;
import com.alsatro.sdk.network.BytesCallback;
import com.alsatro.sdk.network.HttpClient;
import com.google.protobuf.AbstractMessageLite;
import com.alsatro.sdk.report.ErrorReporter;
import com.alsatro.sdk.util.ConfigFileStore;
import com.alsatro.sdk.util.ContextUtil;
import com.alsatro.sdk.util.Logger2;
import com.alsatro.sdk.util.TimeFormatter;

import java.util.Map;
import java.util.UUID;

/**
 * Every field is static, so the singleton and any direct static access share one state.
 */
public class ConfigManager {
    public static InstallAppConfig installAppConfig;
    public static Context context;
    // 服务器配置的版本号 请求服务器配置时刷新
    public static String configVersion;

    /**
     * Class initialization of the holder makes creating the single instance thread-safe without
     * explicit locking.
     */
    public static class ConfigManagerHolder {
        // 内部类只有在第一次被引用时才会被加载
        public static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return ConfigManagerHolder.instance;
        }
    }

    // 公共的获取实例的方法
    public static ConfigManager getInstance() {
        return ConfigManagerHolder.getInstance();
    }

    public InstallAppConfig getInstallAppConfig() {
        return installAppConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static String getConfigVersion() {
        return configVersion;
    }

    public static String setConfigVersion(String version) {
        configVersion = version;
        return version;
    }

    /**
     * Never returns null, so callers can concatenate or compare the result directly.
     */
    public String getSafeConfigVersion() {
        return TextUtils.isEmpty(configVersion) ? "" : configVersion;
    }


    /**
     * 请求远程服务器配置
     */
    public void requestConfig() {
        try {
            // 如果上下文为空，则进行兜底
            if (context == null) {
                Context configContext = SdkConfig2.getInstance().getContext();
                Logger2.logError("发送配置请求,Context为空: " + (configContext == null));
                // With no context from either source the request is skipped, leaving only the log
                // line.
                if (configContext == null) {
                    return;
                }
                // 兜底初始化配置
                Logger2.logError("发送配置请求,Context重新获取,开始重新初始化");
                // initialize also replaces installAppConfig with a fresh empty one, which is why
                // it runs only when no context was set.
                initialize(configContext);
            }
            Configuration.ConfigurationRequest.Builder requestBuilder = Configuration.ConfigurationRequest.newBuilder();

            // 构建包含参数的 Protobuf 消息
            long timestampMillis = System.currentTimeMillis();
            // The same instant goes out twice, as a formatted string and as epoch milliseconds,
            // and each request gets a fresh random UUID as its id.
            String requestTime = TimeFormatter.format(timestampMillis);
            String requestUUID = UUID.randomUUID().toString();
            requestBuilder.setSdkVersion(SdkConfig2.getInstance().getSdkVersion());
            requestBuilder.setIsDebug(SdkConfig2.getInstance().isDebugMode());
            requestBuilder.setBootUid(ContextUtil.getBootUid(context));
            requestBuilder.setRequestId(requestUUID);

            requestBuilder.setDevice(PlatformSdk.device().getDeviceInfo());
            requestBuilder.setApp(PlatformSdk.getAppInfo(context));
            requestBuilder.setConfigEffectiveInfo(PlatformSdk.getConfigEffectiveInfo(context));
            requestBuilder.setRequestTime(requestTime);
            requestBuilder.setRequestTimeTs(timestampMillis);

            Logger2.logDebug("配置请求参数 : " + requestBuilder);

            // 发送 POST 请求
            String url = SdkConfig2.getInstance().getServerUrl() + "/api/configuration";
            // With the default server URL this endpoint equals CONFIG_URL; a server set through
            // setServerUrl changes it.
            AbstractMessageLite reqMessage = requestBuilder.build();

            // Errors thrown while building or posting the request are caught by the outer catch
            // and reported; response handling happens only in this callback.
            HttpClient.SingletonHolder.getInstance().postProtobuf(url, reqMessage.toByteArray(), new BytesCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    // parseFrom throws on malformed bytes, which lands in the catch below, so a
                    // bad response changes no state and is only logged.
                    try {
                        // 解析 Protobuf 响应
                        Configuration.ConfigurationResponse response = Configuration.ConfigurationResponse.parseFrom(data);
                        Logger2.logInfo("配置请求完成 : " + response.toString());
                        // 检查响应状态并返回处理结果
                        Status.StatusCode code = response.getCode();
                        if (code == Status.StatusCode.OK) {
                            // 请求成功 保存到本地
                            // 获取配置对象
                            Config.Configuration configuration = response.getConfiguration();
                            // The static version is overwritten even when the server sends an
                            // empty one, so getConfigVersion can then be empty while storage keeps
                            // an older value.
                            configVersion = configuration.getVersion();
                            if (TextUtils.isEmpty(configVersion)) {
                                // 服务器配置版本为空且本地无版本号,则置0
                                Logger2.logError("=======服务器配置版本号获取为空======");
                                // A version already saved locally is kept; "0" is written only
                                // when none exists.
                                String localConfigVersion = ContextUtil.getSavedConfigVersion(context);
                                if (TextUtils.isEmpty(localConfigVersion)) {
                                    ContextUtil.saveString(context, "BLUE_X_ADS_CONFIG_VERSION", "0");
                                }
                            } else {
                                // 更新缓存的服务器配置版本号
                                ContextUtil.saveString(context, "BLUE_X_ADS_CONFIG_VERSION", configVersion);
                                ContextUtil.commit(context);
                            }

                            // isRequest true makes InstallAppConfig also start installed-app
                            // collection; afterwards the raw response bytes, not the parsed
                            // object, are saved.
                            applyConfiguration(configuration, true);
                            // 保存成功,并在本地缓存起来
                            ConfigFileStore.saveConfig(context, data);
                        } else {
                            Logger2.logError("配置请求失败,StatusCode = " + code);
                        }
                    } catch (Throwable e) {
                        Logger2.logError("配置请求成功,数据解析异常");
                    }
                }

                @Override
                public void onFailed(int statusCode, String errorMessage) {
                    Logger2.logError("配置请求失败 : " + errorMessage);
                }
            });
        } catch (Throwable e) {
            ErrorReporter.report("配置请求异常 : ", e);
        }
    }

    /**
     * Does nothing until initialize has created installAppConfig. An empty install-apps map keeps
     * the previous map and an empty logo URL keeps BaseAd2's current one, so a configuration can
     * add or replace these values but never clear them.
     */
    public void applyConfiguration(Config.Configuration configuration, boolean isRequest) {
        if (installAppConfig != null) {
            Map<String, Integer> installAppsMap = configuration.getInstallAppsMap();
            if (installAppsMap.size() > 0) {
                installAppConfig.setInstallApps(installAppsMap, isRequest);
            }
            // 更新Logo的点击行为
            String logoClickUrl = configuration.getLogoClickUrl();
            if (!TextUtils.isEmpty(logoClickUrl)) {
                BaseAd2.logoClickUrl = logoClickUrl;
            }
        }
    }

    /**
     * Calling this again discards any install-app data already applied, since the config object is
     * recreated.
     */
    public void initialize(Context context) {
        ConfigManager.context = context;
        installAppConfig = new InstallAppConfig();

        ConfigFileStore.init(context);

    }


}
