// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

public class AdError {
    /** The code the stand-in reports when it has no ad to serve. */
    public static final String NO_FILL_CODE = "4001";

    private final String code;
    private final String desc;
    private final String platformMSG;

    public AdError(String code, String desc, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformMSG = platformMSG;
    }

    /** The error an ad reports on a load without fill, and on a show with nothing loaded. */
    public static AdError noFill() {
        return new AdError(NO_FILL_CODE, "No fill: the unit is not configured for this format, or the SDK is not started or offline.", "");
    }

    public String getCode() {
        return code;
    }


    public String getPlatformMSG() {
        return platformMSG;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformMSG:[ " + platformMSG + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
