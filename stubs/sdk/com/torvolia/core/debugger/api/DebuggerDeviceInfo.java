// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger.api;

import org.json.JSONObject;

/** Device ids the SDK collected; the stand-in has only the advertising id (see CoreDebuggerManager), the others are empty. */
public class DebuggerDeviceInfo {
    private final String gaid;

    public DebuggerDeviceInfo(String gaid) {
        this.gaid = gaid;
    }

    public String getAndroidId() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getGaid() {
        return gaid;
    }

    public String getOaid() {
        return "";
    }

    public String getUpId() {
        return "";
    }

    public String getMac() {
        return "";
    }

    public String getMnc() {
        return "";
    }

    public String getMcc() {
        return "";
    }

    public JSONObject getDeviceInfoJsonObj() {
        return new JSONObject();
    }
}
