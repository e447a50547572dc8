// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.debugger.api;

/** A placement configuration as the SDK's server sends it; the stand-in never receives one. */
public class DebuggerPlacementInfo {
    public Object getOnlinePlacementConfig() {
        return null;
    }

    public Object getOnlinePlaceGroupStrategy() {
        return null;
    }

    public Object getOnlinePlacementStrategy() {
        return null;
    }

    public DebuggerAdSourceInfo getDebuggerAdSourceInfo() {
        return null;
    }
}
