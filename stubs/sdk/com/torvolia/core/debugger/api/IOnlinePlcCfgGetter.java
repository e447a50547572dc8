// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger.api;

public interface IOnlinePlcCfgGetter {
    void onOnlinePlcCfgCallback(DebuggerPlacementInfo placementInfo);

    void onOnlinePlcCfgError(String errorMsg);
}
