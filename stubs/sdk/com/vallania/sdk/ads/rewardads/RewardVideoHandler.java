// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.ads.rewardads;

import android.app.Activity;
import android.app.Dialog;

import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.StandInAds;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.callbacks.DravivanAdCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Map;

public class RewardVideoHandler {
    public final Controller controller;

    public RewardVideoHandler(String unitId) {
        this.controller = new Controller(unitId);
    }

    /**
     * A configured unit loads (reported as complete); a show plays the placeholder over the
     * foreground activity and rewards once it has played StandInAds.REWARD_VIDEO_MS.
     */
    public static class Controller {
        private final String unitId;
        private boolean ready;
        public DravivanAdCallback adCallback;

        Controller(String unitId) {
            this.unitId = unitId;
        }

        public void load(Map localExtra) {
            load(null, localExtra);
        }

        public void load(String bid, Map localExtra) {
            DravivanAds.post(() -> {
                ready = DravivanAds.fills(unitId);
                if (adCallback == null) return;
                if (ready) adCallback.onAdComplete(new DravivanIds(unitId));
                else adCallback.onAdError(new DravivanIds(unitId), ComponentError.noFill());
            });
        }

        public boolean isReady() {
            return ready;
        }

        public void show() {
            DravivanAds.post(() -> {
                final DravivanAdCallback target = adCallback;
                final DravivanIds ids = new DravivanIds(unitId);
                Activity activity = DravivanAds.foreground();
                if (!ready || activity == null) {
                    if (target != null) target.onShowError(ids, new ComponentError(ComponentError.NO_FILL, "no ad to show"));
                    return;
                }
                ready = false;
                final Dialog[] shown = new Dialog[1];
                shown[0] = StandInAds.showFullScreen(activity, new StandInAds.Actions() {
                    @Override
                    public void onClick() {
                        if (target != null) target.onAdClick(ids);
                    }

                    @Override
                    public void onClose() {
                        if (target != null) target.onAdClose(ids);
                    }
                });
                if (target == null) return;
                target.onAdShow(ids);
                activity.getWindow().getDecorView().postDelayed(() -> {
                    if (!shown[0].isShowing()) return;
                    target.onVideoComplete(ids);
                    target.onAdReward(ids, new DravivanRewardInfo());
                }, StandInAds.REWARD_VIDEO_MS);
            });
        }
    }
}
