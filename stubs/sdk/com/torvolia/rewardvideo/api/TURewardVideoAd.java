// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.StandInAds;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdSourceStatusListener;
import com.torvolia.core.api.TUAdStatusInfo;
import com.torvolia.core.api.TUSDK;
import com.torvolia.core.api.TUShowConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a placeholder for a configured unit. Shown full screen, it plays for
 * StandInAds.REWARD_VIDEO_MS and then rewards; closed earlier, it closes without a reward.
 */
public class TURewardVideoAd {
    private final String placementId;
    private TURewardVideoListener listener;
    private boolean ready;

    public TURewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TURewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdSourceStatusListener(TUAdSourceStatusListener listener) {
    }

    public void load() {
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                ready = StandInAds.fills(placementId, StandInAds.REWARDED_VIDEO);
                if (listener == null) return;
                if (ready) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailed(AdError.noFill());
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public TUAdStatusInfo checkAdStatus() {
        return new TUAdStatusInfo(ready, ready ? info() : null);
    }

    public List<TUAdInfo> checkValidAdCaches() {
        List<TUAdInfo> list = new ArrayList<>();
        if (ready) list.add(info());
        return list;
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, TUShowConfig showConfig) {
        if (!ready || activity == null) {
            TUSDK.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onRewardedVideoAdPlayFailed(AdError.noFill(), null);
                }
            });
            return;
        }
        ready = false;
        final TUAdInfo info = info();
        final Handler clock = new Handler(Looper.getMainLooper());
        final Runnable playedToEnd = new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
        };
        StandInAds.showFullScreen(activity, new StandInAds.Actions() {
            @Override
            public void onClick() {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            public void onClose() {
                clock.removeCallbacks(playedToEnd);
                if (listener != null) listener.onRewardedVideoAdClosed(info);
            }
        });
        TUSDK.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            }
        });
        clock.postDelayed(playedToEnd, StandInAds.REWARD_VIDEO_MS);
    }

    private TUAdInfo info() {
        return StandInAds.info(placementId, StandInAds.REWARDED_VIDEO);
    }
}
