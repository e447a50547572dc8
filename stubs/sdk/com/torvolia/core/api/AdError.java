// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. It serves no ads: every load reports "no fill" through the caller's listener.
package com.torvolia.core.api;

public class AdError {
    /** The code the stand-in reports for every load: no ad to serve. */
    public static final String NO_FILL_CODE = "4001";

    private final String code;
    private final String desc;
    private final String platformMSG;

    public AdError(String code, String desc, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformMSG = platformMSG;
    }

    /** The error every ad of the stand-in reports on load and on show. */
    public static AdError noFill() {
        return new AdError(NO_FILL_CODE, "No fill: the mediation SDK stand-in serves no ads.", "");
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
