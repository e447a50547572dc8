// Stand-in for the IAB Open Measurement SDK (partner build), which no registry serves: measurement
// is a no-op.
package com.iab.omid.library.domobcn.adsession.media;

import com.iab.omid.library.domobcn.adsession.AdSession;

public class MediaEvents {
    private MediaEvents() {}

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents();
    }

    public void start(float duration, float mediaPlayerVolume) {
    }

    public void firstQuartile() {
    }

    public void midpoint() {
    }

    public void thirdQuartile() {
    }

    public void complete() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void volumeChange(float mediaPlayerVolume) {
    }

    public void playerStateChange(PlayerState playerState) {
    }

    public void adUserInteraction(InteractionType interactionType) {
    }
}
