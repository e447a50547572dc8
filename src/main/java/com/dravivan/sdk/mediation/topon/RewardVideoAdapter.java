/*
 * Connects a rewarded video ad SDK to a mediation framework's custom adapter through two load
 * paths. The plain path is loadCustomNetworkAd, then the shared init, then requestAd. The bidding
 * path is startBiddingRequest, then the shared init, then a bid request, then biddingRequestAd.
 * Each path registers a listener for the placement with RewardedVideoAd before loading, and
 * reports the load result through the inherited load listener or the bidding listener. show()
 * later puts the inherited impression listener on that same listener object, so playback events
 * reach the mediation layer. The placement id and local extras stored by the entry points are
 * reused by show, isAdReady and destory.
 */
package com.dravivan.sdk.mediation.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.vallania.sdk.ads.rewardads.DravivanRewardInfo;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.network.DravivanBidHelper;
import com.vallania.sdk.base.network.DravivanBidResponse;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdapter extends CustomRewardVideoAdapter{
    private static final String TAG = "VallaniaTopon";
    /**
     * Set from serverExtra by either entry point. When it is null or empty, isAdReady returns
     * false and destory skips the SDK call.
     */
    private String mPlacementId;
    /**
     * Merged after the "source" entry, so a caller key named "source" overrides the adapter's
     * value.
     */
    private Map<String, Object> mLocalExtra;
    /**
     * Replaced on every load. show() puts the impression listener on whichever instance was
     * created last.
     */
    private VallaNiaRewardedVideoListener videoListener;

    /**
     * Assigned only on the bidding path, and always to the application context rather than the
     * caller's context.
     */
    private Context mContext;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // A value of another type throws ClassCastException, and a null serverExtra throws
            // NullPointerException. The outer catch turns both into a load error.
            this.mPlacementId = (String) serverExtra.get(TopOnConstant.PLACEMENT_ID);
            mLocalExtra = localExtra;
            // TextUtils.isEmpty treats null and "" alike, so a missing key fails here before any
            // SDK init.
            if (TextUtils.isEmpty(mPlacementId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "loadCustomNetworkAd, PLACEMENT_ID is empty");
                }
                return;
            }
            // If init already succeeded earlier, the manager calls onSuccess synchronously and
            // requestAd runs inside this call.
            VallaNiaInitManager.getInstance().init(context, true, new InitCallback() {
                @Override
                public void onSuccess() {
                    requestAd();
                }

                @Override
                public void onError(ComponentError componentError) {
                    // A null error still produces a load error, with an empty code and an empty
                    // message.
                    String erroCode = "";
                    String erroMsg = "";
                    if (componentError != null) {
                        erroCode = String.valueOf(componentError.getErrorCode());
                        erroMsg = componentError.getMessage();
                    }
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError(erroCode, erroMsg);
                    }
                }
            });
        } catch (Exception error) {
            String msg = "Unkown exception:" + error.getMessage();
            Log.i(TAG, "loadCustomNetworkAd, " + "Exception = " + error);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", msg);
            }
        }
    }

    private void requestAd() {
        try {
            Log.i(TAG, "[TopOnAdapter] loadRewardAd, " + "mPlacementId = " + mPlacementId);
            try {
                // A failed event report is swallowed so that reporting never blocks the load.
                VallaNiaAds.adapterEventReport("adapter_load", Utils.getAdTypeDes(3, mPlacementId));
            } catch (Exception e) { }
            videoListener = new VallaNiaRewardedVideoListener();
            // VallaNiaRewardedVideoListener is a static nested class with no reference to this
            // adapter, so the TopOn load listener has to be copied in. Without it, load results
            // are only logged and reported, never passed to TopOn.
            videoListener.mLoadListener = mLoadListener;//给监听赋值

            // Example: with localExtra {"source":"x","k":1}, the request extras end up as
            // {"source":"x","k":1}, because putAll overwrites the "top_on" value.
            Map<String, Object> extra_info = new HashMap<>();
            extra_info.put(TopOnConstant.KEY_AD_MEDIATION, TopOnConstant.ADAPTER_PLAT);
            if (mLocalExtra != null)
                extra_info.putAll(mLocalExtra);
            // The listener is registered for the placement before loadAd, so the load result
            // reaches the listener that holds mLoadListener.
            RewardedVideoAd.setAdListener(mPlacementId, videoListener);
            RewardedVideoAd.loadAd(mPlacementId, extra_info);
        } catch (Exception ee) {
            String msg = "Exception: " + ee.getMessage();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", msg);
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener tuBiddingListener) {
        try {

            // A null context throws here, and the outer catch reports the bid as failed.
            this.mContext = context.getApplicationContext();
            this.mPlacementId = (String) serverExtra.get(TopOnConstant.PLACEMENT_ID);
            mLocalExtra = localExtra;
            // The report runs before the id check, so an empty id yields "adapter_load" followed
            // by "adapter_load_failed".
            try {
                VallaNiaAds.adapterEventReport("adapter_load", Utils.getAdTypeDes(3, mPlacementId));
            } catch (Exception e) { }
            Log.i(TAG, "[TopOnAdapter] startBiddingRequest, " + "mPlacementId = " + mPlacementId);
            if (TextUtils.isEmpty(mPlacementId)) {
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, mPlacementId));
                if (tuBiddingListener != null) {
                    tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("startBiddingRequest, " + TopOnConstant.PLACEMENT_ID + " is empty"), null);
                }
                return true;
            }
            // Init runs with the stored application context, not the caller's context.
            VallaNiaInitManager.getInstance().init(mContext, true, new InitCallback() {
                @Override
                public void onSuccess() {
                    startBidding(tuBiddingListener);
                }

                @Override
                public void onError(ComponentError componentError) {
                    VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, mPlacementId));
                    if (tuBiddingListener != null) {
                        tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(componentError != null ? componentError.getMessage() : ""), null);
                    }
                }
            });

        } catch (Exception ee) {
            if (tuBiddingListener != null) {
                String msg = "startBiddingRequest, " + "un expect Exception, e = " + ee.getMessage();
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, mPlacementId));
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
            }
        }
        return true;
    }

    /**
     * Asks for a bid on this placement. On success the ad is loaded against that bid. On error the
     * bid fails without loading anything.
     */
    private void startBidding(TUBiddingListener tuBiddingListener){
        DravivanBidHelper.bidRequest(TopOnConstant.TOPON_ADX, mPlacementId, new DravivanBidHelper.BidResultListener() {
            @Override
            public void onSuccessResponse(DravivanBidResponse dravivanBidResponse) {
                biddingRequestAd(tuBiddingListener, dravivanBidResponse);
            }

            @Override
            public void onErrorResponse(String msg) {
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, mPlacementId));
                if (tuBiddingListener != null) {
                    tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("error"), null);
                }
            }
        });
    }

    /**
     * Loads the ad tied to a won bid. The bid result is reported to tuBiddingListener only after
     * the ad's own load result arrives, not when the bid response arrives.
     */
    private void biddingRequestAd(TUBiddingListener tuBiddingListener, DravivanBidResponse dravivanBidResponse) {
        try {
            // The anonymous subclass overrides only the two load callbacks and never sets
            // mLoadListener. Show-time callbacks keep the nested class's behaviour and use
            // mImpressionListener once show() assigns it.
            videoListener = new VallaNiaRewardedVideoListener() {
                @Override
                public void onRewardedVideoAdLoadFailed(DravivanIds ids, ComponentError error) {
                    String msg = "";
                    if (error != null) {
                        msg = error.getMessage();
                    }
                    // The event uses the unit id carried by the SDK callback, not the stored
                    // mPlacementId.
                    VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, ids.getUnitId()));
                    if (tuBiddingListener != null) {
                        tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
                    }
                }

                @Override
                public void onRewardedVideoAdLoadSuccess(DravivanIds ids) {
                    try {
                        VallaNiaAds.adapterEventReport("adapter_load_success", Utils.getAdTypeDes(3, ids.getUnitId()));
                    } catch (Exception e) { }
                    try {
                        // Price and notice URL come from the earlier bid response, so the bid is
                        // reported only once the ad itself has loaded. An exception here fails
                        // the bid.
                        TopOnConstant.callbackBidding(mPlacementId, 3, tuBiddingListener, dravivanBidResponse.getEcpm(), dravivanBidResponse.getNurl());
                    } catch (Exception e) {
                        if (tuBiddingListener != null) {
                            tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("Exception: " + e.getMessage()), null);
                        }
                    }
                }
            };

            Map<String, Object> extra_info = new HashMap<>();
            extra_info.put(TopOnConstant.KEY_AD_MEDIATION, TopOnConstant.ADAPTER_PLAT);
            if (mLocalExtra != null)
                extra_info.putAll(mLocalExtra);
            RewardedVideoAd.setAdListener(mPlacementId, videoListener);
            // Passing the bid's request id links this load to the bid that produced the price
            // reported later.
            RewardedVideoAd.loadAd(mPlacementId, dravivanBidResponse.getRequestId(), extra_info);

        } catch (Exception ee) {
            VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, mPlacementId));
            String msg = "Exception: " + ee.getMessage();
            if (tuBiddingListener != null) {
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        try {
            // The show is reported before the readiness check, so a rejected show still records
            // "adapter_show".
            VallaNiaAds.adapterEventReport("adapter_show", Utils.getAdTypeDes(3, mPlacementId));
        } catch (Exception e) { }
        Log.i(TAG, "[TopOnAdapter] showAd, " + "adPlacementId = " + mPlacementId);
        // When the ad is not ready, the impression listener gets a play failure with an empty
        // code, and no SDK show call is made.
        if (!isAdReady()) {
            if(mImpressionListener!=null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "ad is not ready");
            }
            return;
        }
        // The nested listener has no adapter reference, so the impression listener must be copied
        // in here before show events can be forwarded.
        videoListener.mImpressionListener = mImpressionListener;
        // Registration is keyed by placement id. Registering again makes show events go to the
        // listener object that now holds the impression listener.
        RewardedVideoAd.setAdListener(mPlacementId, videoListener);
        RewardedVideoAd.showAd(mPlacementId);
    }

    @Override
    public boolean isAdReady() {
        // Skips the SDK query when no placement id has been stored.
        if(TextUtils.isEmpty(mPlacementId)){
            return false;
        }
        return RewardedVideoAd.isReady(mPlacementId);
    }

    @Override
    public void destory() {
        try {
            VallaNiaAds.adapterEventReport("adapter_destroy", Utils.getAdTypeDes(3, mPlacementId));
            if (TextUtils.isEmpty(mPlacementId)) {
                return;
            }
            RewardedVideoAd.destroy(mPlacementId);
        } catch (Throwable e) {

        }
    }


    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public String getNetworkName() {
        return DravivanAds.getSDKName();
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        TopOnConstant.updateGDPRConsent(context);
        return true;
    }

    /**
     * Static and holds no adapter reference, so both listener fields must be set from outside.
     * Each callback logs, and most also send an event report. Then it forwards to the matching
     * mediation listener when that listener is set. Throwables from forwarding are swallowed so
     * they never propagate back into the ad SDK's callback.
     */
    private static class VallaNiaRewardedVideoListener extends RewardedVideoListener {

        protected TUCustomLoadListener mLoadListener;
        protected CustomRewardedVideoEventListener mImpressionListener;
        @Override
        public void onRewardedVideoAdStarted(DravivanIds ids) {
            Log.i(TAG, "[TopOnAdapter] onRewardedVideoAdStarted, " + "placementId = " + ids.getUnitId());
        }

        @Override
        public void onRewardedVideoAdShowed(DravivanIds ids) {
            Log.i(TAG, "[TopOnAdapter] onAdDisplayed, " + "placementId = " + ids.getUnitId());
            try {
                // A missing impression listener is recorded as a note inside the event report,
                // while forwarding is skipped.
                String msg = mImpressionListener == null ? " toponShowLister is null" : "";
                VallaNiaAds.adapterEventReport("adapter_imp", Utils.getAdTypeDes(3, ids.getUnitId(), msg));
            } catch (Exception e) { }
            try {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            } catch (Throwable e) {
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(DravivanIds ids, ComponentError error) {
            Log.i(TAG, "[TopOnAdapter] onAdDisplayFailed, " + "placementId = " + ids.getUnitId() + " error = " + error);
            // Code and message default to empty strings when the SDK passes a null error.
            String erroCode = "";
            String erroMsg = "";
            if (error != null) {
                erroCode = String.valueOf(error.getErrorCode());
                erroMsg = error.getMessage();
            }
            try {
                String msg = mImpressionListener == null ? " toponShowLister is null" : "";
                VallaNiaAds.adapterEventReport("adapter_show_failed", Utils.getAdTypeDes(3, ids.getUnitId(), msg));
            } catch (Exception e) { }
            try {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed(erroCode, erroMsg);
                }
            } catch (Throwable e) {

            }

        }

        @Override
        public void onRewardedVideoAdClicked(DravivanIds ids) {
            Log.i(TAG, "[TopOnAdapter] onAdClicked, " + "placementId = " + ids.getUnitId());
            try {
                String msg = mImpressionListener == null ? " toponShowLister is null" : "";
                VallaNiaAds.adapterEventReport("adapter_click", Utils.getAdTypeDes(3, ids.getUnitId(), msg));
            } catch (Exception e) { }
            try {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onRewardedVideoAdRewarded(DravivanIds ids, DravivanRewardInfo rewardInfo) {
            // The reward is logged and forwarded but gets no event report of its own, unlike show
            // and click.
            Log.i(TAG, "[TopOnAdapter] onRewardedVideoAdRewarded, " + "placementId = " + ids.getUnitId()+"rewardInfo="+rewardInfo);
            try {
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onRewardedVideoAdClosed(DravivanIds ids) {
            Log.i(TAG, "[TopOnAdapter] onRewardedVideoAdClosed, " + "placementId = " + ids.getUnitId());
            try {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(DravivanIds ids) {
            Log.i(TAG, "[TopOnAdapter] onRewardedVideoAdLoadSuccess, " + "placementId = " + ids.getUnitId());
            try {
                String msg = mLoadListener == null ? " toponLoadLister is null" : "";
                VallaNiaAds.adapterEventReport("adapter_load_success", Utils.getAdTypeDes(3, ids.getUnitId(), msg));
            } catch (Exception e) { }
            try {
                if (mLoadListener != null) {
                    // Load success is forwarded only on the plain load path. The bidding path's
                    // subclass overrides this callback.
                    mLoadListener.onAdCacheLoaded();
                }
            } catch (Throwable e) {

            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(DravivanIds ids, ComponentError error) {
            String erroCode = "";
            String erroMsg = "";
            if (error != null) {
                erroCode = String.valueOf(error.getErrorCode());
                erroMsg = error.getMessage();
            }
            Log.i(TAG, "[TopOnAdapter] onAdLoadFailed, " + "placementId = " + ids.getUnitId() + " error = "+error);
            try {
                String msg = mLoadListener == null ? " toponLoadLister is null" : "";
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(3, ids.getUnitId(), msg));
            } catch (Exception e) { }

            try {
                if (mLoadListener != null) {
                    // The numeric SDK error code is passed on as a string, for example 1001
                    // becomes "1001".
                    mLoadListener.onAdLoadError(erroCode, erroMsg);
                }
            } catch (Throwable e) {

            }

        }

        @Override
        public void onRewardedVideoAdCompleted(DravivanIds ids) {
            // Completion is forwarded as play end. The reward arrives separately through
            // onRewardedVideoAdRewarded.
            Log.i(TAG, "[TopOnAdapter] onRewardedVideoAdCompleted, " + "placementId = " + ids.getUnitId());
            try {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            } catch (Throwable e) {

            }


        }



    }
}
