// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.nativead.api;

import android.view.View;

import java.util.List;

public class TUNativePrepareExInfo extends TUNativePrepareInfo {
    private List<View> creativeClickViewList;

    public List<View> getCreativeClickViewList() {
        return creativeClickViewList;
    }

    public void setCreativeClickViewList(List<View> creativeClickViewList) {
        this.creativeClickViewList = creativeClickViewList;
    }
}
