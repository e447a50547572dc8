/*
 * Static facade that maps a unit id to a rewarded-video handler from DravivanSDKManager and
 * forwards load, readiness, show and listener calls to that handler's controller. This class has
 * no fields: each entry point looks the handler up again through getLoadHandler, so any state
 * between calls lives in the manager and the controller. The load, show and listener methods do
 * nothing when no handler exists for the id or the handler has no controller. A listener set with
 * setAdListener is stored on the controller, so it only sees events raised after it is attached.
 */
package com.dravivan.sdk.ad.video;

import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.ads.rewardads.RewardVideoHandler;
import com.vallania.sdk.base.common.AppContextHolder;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.DravivanSDKManager;
import com.vallania.sdk.callbacks.DravivanAdCallback;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.Map;

public final class RewardedVideoAd {

    /**
     * Gets the handler for the id from DravivanSDKManager, passing the context held by
     * AppContextHolder. Every public method calls this again instead of keeping the result.
     */
    private static RewardVideoHandler getLoadHandler(String unitId) {
        return DravivanSDKManager.createRewardVideoAd(AppContextHolder.getInstance().getContext(), unitId);
    }

    /**
     * Plain load. It calls the one-argument load with null, so no bid and no extras are passed.
     * The other overloads differ only in which of bid and extras they pass.
     */
    public static void loadAd(String unitId) {
        RewardVideoHandler requestHandler = getLoadHandler(unitId);
        if (requestHandler == null) return;
        if (requestHandler.controller != null) {
            requestHandler.controller.load(null);
        }
    }

    /**
     * Bid-only variant. It forwards the bid string with null extras to the two-argument load.
     */
    public static void loadAd(String placementId, String bid) {
        RewardVideoHandler requestHandler = getLoadHandler(placementId);
        if (requestHandler == null) return;
        if (requestHandler.controller != null) {
            requestHandler.controller.load(bid, null);
        }
    }

    /**
     * Extras-only variant. It uses the same one-argument load as loadAd(String), with the caller's
     * map in place of null.
     */
    public static void loadAd(String placementId, Map localExtra) {
        RewardVideoHandler requestHandler = getLoadHandler(placementId);
        if (requestHandler == null) return;
        if (requestHandler.controller != null) {
            requestHandler.controller.load(localExtra);
        }
    }

    /**
     * Passes both the bid and the extras, so it is the only overload that sends both at once.
     */
    public static void loadAd(String placementId, String bid, Map localExtra) {
        RewardVideoHandler requestHandler = getLoadHandler(placementId);
        if (requestHandler == null) return;
        if (requestHandler.controller != null) {
            requestHandler.controller.load(bid, localExtra);
        }
    }

    /**
     * Returns false when the manager yields no handler. Otherwise it looks the handler up a second
     * time and asks its controller.
     */
    public static boolean isReady(String unitId) {
        if (getLoadHandler(unitId) == null) {
            return false;
        }
        return getLoadHandler(unitId).controller.isReady();
    }

    /**
     * No readiness check is made here, so whether anything is loaded is left to the controller.
     */
    public static void showAd(String unitId) {
        RewardVideoHandler requestHandler = getLoadHandler(unitId);
        if (requestHandler == null) return;
        if (requestHandler.controller != null) {
            requestHandler.controller.show();
        }
    }

    /**
     * Builds a callback that forwards each SDK event to the listener twice, first with the plain
     * unit id string and then with the DravivanIds object. Events with a null unit id are dropped,
     * and exceptions thrown by the listener are swallowed so they never reach the SDK.
     */
    public static void setAdListener(String adUnitId, RewardedVideoListener listener) {
        // A listener can only be attached when a handler already exists for the id. With no
        // handler the listener is dropped and nothing is stored.
        RewardVideoHandler requestHandler = getLoadHandler(adUnitId);
        if (requestHandler == null) return;
        DravivanAdCallback adCallback = new DravivanAdCallback() {
            @Override
            public void onAdShow(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowed(unitId.getUnitId());
                        listener.onRewardedVideoAdShowed(unitId);
                        // The started event is sent together with the show event, after both show
                        // callbacks, and only in the DravivanIds form.
                        listener.onRewardedVideoAdStarted(unitId);
                    }
                } catch (Exception e) {
                }
            }

            // Left empty. Listeners get onRewardedVideoAdStarted from onAdShow instead.
            public void onAdStart(DravivanIds unitId) {
            }

            @Override
            public void onAdClick(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdClicked(unitId.getUnitId());
                        listener.onRewardedVideoAdClicked(unitId);
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onEndCardShow(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        // End-card show has only the DravivanIds form. No string-id callback is
                        // sent for it.
                        listener.onRewardedEndCardShow(unitId);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClose(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdClosed(unitId.getUnitId());
                        listener.onRewardedVideoAdClosed(unitId);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdError(DravivanIds unitId, ComponentError error) {
                // Both the id and the error must be present. A null error drops the failure event
                // entirely, so the listener hears nothing.
                if (unitId == null || error == null) return;
                try {
                    if (listener != null) {
                        // The string overload gets the code and message copied into the adapter's
                        // own Error type. The DravivanIds overload gets the original
                        // ComponentError.
                        listener.onRewardedVideoAdLoadFailed(unitId.getUnitId(), new com.dravivan.sdk.ad.utils.error.Error(error.getErrorCode(), error.getMessage()));
                        listener.onRewardedVideoAdLoadFailed(unitId, error);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onVideoComplete(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdCompleted(unitId.getUnitId());
                        listener.onRewardedVideoAdCompleted(unitId);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdSkip(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedAdSkip(unitId.getUnitId());
                        listener.onRewardedAdSkip(unitId);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdReward(DravivanIds unitId, DravivanRewardInfo reward) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdRewarded(unitId.getUnitId());
                        // Only the DravivanIds overload carries the reward info. The string
                        // overload gets the unit id alone.
                        listener.onRewardedVideoAdRewarded(unitId, reward);
                    }
                } catch (Exception e) {
                }
            }

            // The SDK's onAdComplete is what reports a successful load to the listener, while the
            // end of playback arrives through onVideoComplete. Unlike the other handlers, this one
            // catches Throwable, so errors thrown by the listener are swallowed as well as
            // exceptions.
            @Override
            public void onAdComplete(DravivanIds unitId) {
                if (unitId == null) return;
                try {
                    if (listener != null) {
                        listener.onRewardedVideoAdLoadSuccess(unitId.getUnitId());
                        listener.onRewardedVideoAdLoadSuccess(unitId);
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onShowError(DravivanIds unitId, ComponentError error) {
                if (unitId == null || error == null) return;
                try {
                    if (listener != null) {
                        // Same split as onAdError: the string form gets the code and message
                        // copied into the adapter's Error, and the DravivanIds form gets the
                        // original ComponentError.
                        listener.onRewardedVideoAdShowFailed(unitId.getUnitId(), new com.dravivan.sdk.ad.utils.error.Error(error.getErrorCode(), error.getMessage()));
                        listener.onRewardedVideoAdShowFailed(unitId, error);
                    }
                } catch (Exception e) {
                }
            }

        };
        // The callback is a plain field assignment on the controller. A later setAdListener on the
        // same handler replaces it.
        if (requestHandler.controller != null) {
            requestHandler.controller.adCallback = adCallback;
        }
    }


    /**
     * Hands release of this id's handler to DravivanSDKManager. This class holds no reference of
     * its own to clear.
     */
    public static void destroy(String placementId) {
        DravivanSDKManager.releaseRewardVideoHandler(placementId);
    }

    /**
     * Returns -1 whatever the id, so no cached price is reported from here.
     */
    public static float getCachedAdPrice(String placementId) {
        return -1;
    }

    public static void setLocalExtra(String adUnitId, Map<String, Object> localExtra) {

    }

    @Deprecated
    public static void destroy() {
    }

}
