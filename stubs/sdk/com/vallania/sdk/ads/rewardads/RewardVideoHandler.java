// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.vallania.sdk.ads.rewardads;

import android.os.Handler;
import android.os.Looper;

import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.callbacks.DravivanAdCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Map;

public class RewardVideoHandler {
    public final Controller controller;

    public RewardVideoHandler(String unitId) {
        this.controller = new Controller(unitId);
    }

    /** Loads nothing: each load and show reports "no fill" to adCallback on the main thread. */
    public static class Controller {
        private final String unitId;
        public DravivanAdCallback adCallback;

        Controller(String unitId) {
            this.unitId = unitId;
        }

        public void load(Map localExtra) {
            load(null, localExtra);
        }

        public void load(String bid, Map localExtra) {
            post(false);
        }

        public boolean isReady() {
            return false;
        }

        public void show() {
            post(true);
        }

        private void post(final boolean onShow) {
            final DravivanAdCallback target = adCallback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (target == null) return;
                    if (onShow) {
                        target.onShowError(new DravivanIds(unitId), ComponentError.noFill());
                    } else {
                        target.onAdError(new DravivanIds(unitId), ComponentError.noFill());
                    }
                }
            });
        }
    }
}
