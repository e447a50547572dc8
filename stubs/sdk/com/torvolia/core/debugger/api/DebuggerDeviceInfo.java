// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger.api;

import org.json.JSONObject;

/** Device ids the SDK collected; the stand-in collects none, so every id is empty. */
public class DebuggerDeviceInfo {
    public String getAndroidId() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getGaid() {
        return "";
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
