// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger.api;

/** What the SDK tells its debugger about itself. */
public class DebuggerSdkInfo {
    private final boolean initSdk;
    private final String appId;
    private final String versionName;

    public DebuggerSdkInfo(boolean initSdk, String appId, String versionName) {
        this.initSdk = initSdk;
        this.appId = appId;
        this.versionName = versionName;
    }

    public boolean isInitSdk() {
        return initSdk;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isHavePreInitNetwork() {
        return false;
    }

    public boolean isHaveLoadAd() {
        return false;
    }

    public String[] getDeniedUploadDeviceInfo() {
        return new String[0];
    }

    public String getIncompatibleVersion() {
        return "";
    }
}
