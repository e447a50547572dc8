/*
 * Keeps the install-app map from the server configuration, replacing it as a whole on each update,
 * and asks the device component to collect installed apps when the data came from a live request.
 */
package com.alsatro.sdk.config;

import com.alsatro.sdk.common.core.PlatformSdk;

import java.util.HashMap;
import java.util.Map;

public class InstallAppConfig {

    // 安装应用
    public Map<String, Integer> installApps = new HashMap<>();

    public InstallAppConfig() {
    }

    public Map<String, Integer> getInstallApps() {
        return installApps;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "installApp=" + installApps +
                '}';
    }

    /**
     * 保存从服务器请求的安装应用数据
     *
     * @param data      安装应用数据
     * @param isRequest 是否来自服务器请求
     */
    public void setInstallApps(Map<String, Integer> data, boolean isRequest) {
        // The given map is stored by reference, so later reads see that same object.
        installApps = data;
        // 保存数据后通知设备信息
        if (isRequest) {
            PlatformSdk.device().collectInstalledApps("服务器配置请求成功后");
        }
    }
}
