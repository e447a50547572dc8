// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

public class TUAdStatusInfo {
    private final boolean ready;
    private final TUAdInfo topAdInfo;

    public TUAdStatusInfo(boolean ready, TUAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public TUAdInfo getTUTopAdInfo() {
        return topAdInfo;
    }
}
