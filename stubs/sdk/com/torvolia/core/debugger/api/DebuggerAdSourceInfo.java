// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger.api;

/** Ad sources of a placement, each list a JSON array string. */
public class DebuggerAdSourceInfo {
    public String getNormalUnitGroupListStr() {
        return "[]";
    }

    public String getDefaultUnitGroupListStr() {
        return "[]";
    }

    public String getC2sHeadBiddingUnitGroupListStr() {
        return "[]";
    }

    public String getS2sHeadBiddingUnitGroupListStr() {
        return "[]";
    }

    public String getAdxUnitGroupListStr() {
        return "[]";
    }

    public String getDirectlyUnitGroupListStr() {
        return "[]";
    }

    public String getAdxOpenUnitGroupListStr() {
        return "[]";
    }

    public String getOnlineUnitGroupListStr() {
        return "[]";
    }

    public String getFbInHouseHeadBiddingUnitGroupListStr() {
        return "[]";
    }

    public String getCustomInHouseHeadBiddingUnitGroupListStr() {
        return "[]";
    }
}
