// Stand-in for the IAB Open Measurement SDK (partner build), which no registry serves: measurement
// is a no-op.
package com.iab.omid.library.domobcn.adsession;

import com.iab.omid.library.domobcn.adsession.media.VastProperties;

public class AdEvents {
    private AdEvents() {}

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents();
    }

    public void loaded() {
    }

    public void loaded(VastProperties vastProperties) {
    }

    public void impressionOccurred() {
    }
}
