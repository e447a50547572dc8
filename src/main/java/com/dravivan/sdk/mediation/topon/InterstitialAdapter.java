/*
 * Connects an ad SDK's interstitial ads to a mediation framework's custom interstitial adapter,
 * with a plain load path (loadCustomNetworkAd) and a client-side bidding path
 * (startBiddingRequest). Both paths store the placement id and local extras, start the SDK through
 * VallaNiaInitManager, and then load through the static InterstitialAd API, which is keyed by
 * placement id. Load results go to the framework's load listener or to the bidding listener. show
 * later attaches the impression listener to the same ad listener object before displaying. Every
 * lifecycle step is also reported through adapterEventReport with ad type code 2.
 */
package com.dravivan.sdk.mediation.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.network.DravivanBidHelper;
import com.vallania.sdk.base.network.DravivanBidResponse;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdapter extends CustomInterstitialAdapter {
    private static final String TAG = "VallaniaTopon";
    /**
     * Set by either entry path and used as the key for every InterstitialAd call; while it is null
     * or empty, isAdReady returns false and destory skips the SDK call.
     */
    private String mPlacementId;
    /**
     * Replaced on each load; show reuses whichever instance the last load registered, so show
     * relies on a load path having run first.
     */
    private VallaNiaInterstitialAdListener adListener;
    /**
     * Merged into the load extras after "source" is put, so a "source" key in the local extras
     * replaces "top_on".
     */
    private Map<String, Object> mLocalExtra;

    @Override
    public boolean setUserDataConsent(final Context context, boolean canCollectPersonalInfo, boolean isEUTraffic) {
        // The consent flags passed in are not used; consent is refreshed from the context alone,
        // and the method returns true every time.
        TopOnConstant.updateGDPRConsent(context);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // A missing server extras map or a non-String value throws here, and the outer catch
            // turns that into a load error.
            mPlacementId = (String) serverExtra.get("placement_id");
            this.mLocalExtra = localExtra;
            if (!TextUtils.isEmpty(mPlacementId)) {
                // requestAd runs only after initialization succeeds; on failure the error code is
                // sent as a string, and both code and message are empty when the error is null.
                VallaNiaInitManager.getInstance().init(context, true, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        requestAd();
                    }

                    @Override
                    public void onError(ComponentError error) {
                        String errorCode = "";
                        String errorMsg = "";
                        if (error != null) {
                            errorCode = String.valueOf(error.getErrorCode());
                            errorMsg = error.getMessage();
                        }
                        try {
                            if (mLoadListener != null) {
                                mLoadListener.onAdLoadError(errorCode, errorMsg);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                });
            } else {
                // An empty placement id fails at once, without starting initialization.
                try {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "loadCustomNetworkAd, PLACEMENT_ID is empty");
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Exception e) {
            // Catches anything thrown before the asynchronous init callback, such as a bad cast of
            // the placement id.
            String errorMsg = "Unkown exception:" + e.getMessage();
            Log.i(TAG, "loadCustomNetworkAd, Exception = " + e);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", errorMsg);
            }
        }
    }

    private void requestAd() {
        try {
            Log.i(TAG, "[TopOnAdapter] loadInterstitialAd, mPlacementId = " + mPlacementId);
            try {
                // Reporting is wrapped separately so that a reporting failure never blocks the
                // load.
                VallaNiaAds.adapterEventReport("adapter_load", Utils.getAdTypeDes(2,mPlacementId));
            } catch (Exception ignored) {
            }
            // A fresh listener is given the current framework load listener, so plain-load results
            // reach onAdCacheLoaded or onAdLoadError.
            adListener = new VallaNiaInterstitialAdListener();
            adListener.mLoadListener = mLoadListener;
            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "top_on");
            if (mLocalExtra != null) {
                extra.putAll(mLocalExtra);
            }
            // The listener is registered before loadAd so that callbacks fired by this load find
            // it.
            InterstitialAd.setAdListener(mPlacementId, adListener);
            InterstitialAd.loadAd(mPlacementId, extra);
        } catch (Exception e) {
            String errorMsg = "Exception: " + e.getMessage();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", errorMsg);
            }
        }
    }
    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final TUBiddingListener biddingListener) {
        try {
            // Repeats the placement and extras setup from the plain path, because bidding can be
            // the first call on this adapter.
            mPlacementId = (String) serverExtra.get("placement_id");
            this.mLocalExtra = localExtra;
            try {
                // Unlike the plain path, adapter_load is reported here before the placement id is
                // checked or initialization starts.
                VallaNiaAds.adapterEventReport("adapter_load", Utils.getAdTypeDes(2,mPlacementId));
            } catch (Exception ignored) {
            }
            Log.i(TAG,"[TopOnAdapter] startBiddingRequest, mPlacementId = " +  mPlacementId);
            if (!TextUtils.isEmpty(mPlacementId)) {
                VallaNiaInitManager.getInstance().init(context, true, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        startBidding(biddingListener);
                    }

                    @Override
                    public void onError(ComponentError error) {
                        if (biddingListener != null){
                            // An init failure ends the bid with the error's message, or an empty
                            // message when the error is null.
                            biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(error != null ? error.getMessage() : ""), null);
                        }
                    }
                });
            } else {
                // An empty placement is reported as adapter_load_failed in addition to failing the
                // bid.
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(2,mPlacementId));

                if (biddingListener != null){
                    biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("startBiddingRequest, placement_id is empty"), null);
                }
            }
        } catch (Exception e) {
            if (biddingListener != null){
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("startBiddingRequest, un expect Exception, e = "+ e.getMessage()), null);
            }
        }
        // Returns true in every branch; failures are delivered only through the bidding listener.
        return true;
    }

    private void startBidding(final TUBiddingListener biddingListener) {
        // Asks for a bid first, and loads the ad only after a successful bid response.
        DravivanBidHelper.bidRequest("topon_adapter_bidding", mPlacementId, new DravivanBidHelper.BidResultListener() {

            @Override
            public void onErrorResponse(String s) {

                // A bid request error ends the bidding with the fixed message "error".
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(2,mPlacementId));

                if (biddingListener != null){
                    biddingListener.onC2SBiddingResultWithCache(
                            TUBiddingResult.fail("error"), null);
                }
            }
            @Override
            public void onSuccessResponse(DravivanBidResponse dravivanBidResponse) {
                // The response is passed on so that its request id, eCPM and nurl are used after
                // the ad loads.
                biddingRequestAd(biddingListener, dravivanBidResponse);
            }
        });
    }

    private void biddingRequestAd(final TUBiddingListener biddingListener,final DravivanBidResponse dravivanBidResponse) {
        try {
            Log.i(TAG,"load inter ad");
            // Overrides only the load callbacks, and its mLoadListener stays null, so load results
            // go to the bidding listener instead. Display, click and close callbacks still use the
            // inherited handlers once show sets mImpressListener.
            adListener =  new VallaNiaInterstitialAdListener(){

                @Override
                public void onAdLoadFailed(DravivanIds dravivanIds, ComponentError error) {
                    Log.i(TAG,"load inter ad failed "+error);
                    VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(2,dravivanIds.getUnitId()));

                    String msg = "";
                    if(error != null){
                        msg = error.getMessage();
                    }
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
                    }
                }

                @Override
                public void onAdLoadSuccess(DravivanIds dravivanIds) {
                    Log.i(TAG,"load inter ad success");
                    VallaNiaAds.adapterEventReport("adapter_load_success", Utils.getAdTypeDes(2,dravivanIds.getUnitId()));

                    // The bid result is delivered only after the ad has loaded, so a reported bid
                    // always has a cached ad behind it; the price and nurl come from the bid
                    // response.
                    TopOnConstant.callbackBidding(mPlacementId, 2,biddingListener, dravivanBidResponse.getEcpm(),dravivanBidResponse.getNurl());
                }

            };

            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "top_on");
            if (mLocalExtra != null) {
                extra.putAll(mLocalExtra);
            }
            InterstitialAd.setAdListener(mPlacementId, adListener);
            // Passing the bid response's request id ties this load to the bid that was won.
            InterstitialAd.loadAd(mPlacementId, dravivanBidResponse.getRequestId(),extra);
        } catch (Exception e) {
            String msg = "Exception: " + e.getMessage();
            if (biddingListener != null){
                biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
            }
        }
    }

    @Override
    public void show(Activity activity) {

        try {
            VallaNiaAds.adapterEventReport("adapter_show", Utils.getAdTypeDes(2,mPlacementId));

        } catch (Exception ignored) {
        }
        Log.i(TAG,"[TopOnAdapter] showAd, adPlacementId = " +  mPlacementId);
        // Returns before adListener is touched, so a not-ready ad is reported as a video error
        // rather than shown.
        if (!isAdReady()) {
            if(mImpressListener != null){
                mImpressListener.onInterstitialAdVideoError("","ad is not ready");
            }
            return;
        }

        // The impression listener is attached only at show time, so display callbacks before this
        // point find it null.
        adListener.mImpressListener = mImpressListener;
        // Registering again ensures the SDK holds the same listener that now carries
        // mImpressListener.
        InterstitialAd.setAdListener(mPlacementId,adListener);
        InterstitialAd.showAd(mPlacementId);
    }

    @Override
    public void destory() {
        // release ad

        try {
            VallaNiaAds.adapterEventReport("adapter_destroy", Utils.getAdTypeDes(2,mPlacementId));

        } catch (Exception ignored) {
        }
        // With no placement id there is no SDK ad to release.
        if(!TextUtils.isEmpty(mPlacementId)){
            InterstitialAd.destroy(mPlacementId);
        }

    }

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public boolean isAdReady() {
        if (TextUtils.isEmpty(mPlacementId)) {
            return false;
        }
        // Readiness is decided by the SDK's cached state for this placement id.
        return InterstitialAd.isReady(mPlacementId);
    }

    @Override
    public String getNetworkName() {
        // The reported network name and version are taken from the SDK itself.
        return DravivanAds.getSDKName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return DravivanAds.getSDKVersion();
    }

    /**
     * Static, so it holds no reference to the adapter; the adapter fills its two listener fields
     * directly before load and before show.
     */
    private static class VallaNiaInterstitialAdListener extends InterstitialAdListener {
        /**
         * Set only by requestAd; it stays null on the bidding path, where the anonymous subclass
         * handles load results itself.
         */
        private TUCustomLoadListener mLoadListener;

        private CustomInterstitialEventListener mImpressListener;

        @Override
        public void onAdClosed(DravivanIds dravivanIds) {
            // Close is forwarded to the framework only when an impression listener was attached by
            // show.
            Log.i(TAG,"[TopOnAdapter] onAdClosed, placementId = " +  dravivanIds.getUnitId());
            try {
                if(mImpressListener != null){
                    mImpressListener.onInterstitialAdClose();
                }

            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onAdLoadFailed(final DravivanIds dravivanIds, ComponentError error) {
            // The code and message default to empty strings when the SDK passes no error object.
            String errorCode = "";
            String errorMsg = "";
            if (error != null) {
                errorCode = String.valueOf(error.getErrorCode());
                errorMsg = error.getMessage();
            }
            Log.i(TAG,"[TopOnAdapter] onAdLoadFailed, placementId = " +  dravivanIds.getUnitId()+" error = "+error);

            try {
                // The third argument adds a note to the report when no load listener is attached,
                // e.g. a failed load on a listener never wired by requestAd.
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(2,dravivanIds.getUnitId(), mLoadListener == null ?" toponLoadLister is null": ""));

            } catch (Exception ignored) {
            }
            try {
                if (mLoadListener != null) {
                    // Each framework callback has its own Throwable catch, so a failing listener
                    // cannot break the SDK's callback thread.
                    mLoadListener.onAdLoadError(errorCode, errorMsg);
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onAdLoadSuccess(final DravivanIds dravivanIds) {
            Log.i(TAG,"[TopOnAdapter] onAdLoadSuccess, placementId = " +  dravivanIds.getUnitId());
            try {
                VallaNiaAds.adapterEventReport("adapter_load_success", Utils.getAdTypeDes(2,dravivanIds.getUnitId(), mLoadListener == null ?" toponLoadLister is null": ""));

            } catch (Exception ignored) {
            }
            try {
                if (mLoadListener != null) {
                    // Tells the framework the ad is cached, which makes it eligible for show.
                    mLoadListener.onAdCacheLoaded();
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onAdDisplayFailed(final DravivanIds dravivanIds, ComponentError error) {
            String errorCode = "";
            String errorMsg = "";
            if (error != null) {
                errorCode = String.valueOf(error.getErrorCode());
                errorMsg = error.getMessage();
            }
            Log.i(TAG,"[TopOnAdapter] onAdDisplayFailed, placementId = " +  dravivanIds.getUnitId()+" error = "+error);
            try {
                // Display failures are reported as adapter_show_failed, with a note when show
                // never attached an impression listener.
                VallaNiaAds.adapterEventReport("adapter_show_failed", Utils.getAdTypeDes(2, dravivanIds.getUnitId(),mImpressListener == null ?" toponShowLister is null": ""));

            } catch (Exception ignored) {
            }

            try {
                if(mImpressListener != null){
                    mImpressListener.onInterstitialAdVideoError(errorCode, errorMsg);
                }

            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onAdDisplayed(final DravivanIds dravivanIds) {
            Log.i(TAG,"[TopOnAdapter] onAdDisplayed, placementId = " +  dravivanIds.getUnitId());

            try {
                // An impression is reported as adapter_imp before it is forwarded as
                // onInterstitialAdShow.
                VallaNiaAds.adapterEventReport("adapter_imp", Utils.getAdTypeDes(2,dravivanIds.getUnitId(), mImpressListener == null ?" toponShowLister is null": ""));

            } catch (Exception ignored) {
            }

            try {
                if(mImpressListener != null){
                    mImpressListener.onInterstitialAdShow();
                }

            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onAdClicked(final DravivanIds dravivanIds) {
            Log.i(TAG,"[TopOnAdapter] onAdClicked, placementId = " +  dravivanIds.getUnitId());

            try {
                // A click is reported even when no impression listener is attached, and is
                // forwarded only when one exists.
                VallaNiaAds.adapterEventReport("adapter_click", Utils.getAdTypeDes(2,dravivanIds.getUnitId(), mImpressListener == null ?" toponShowLister is null": ""));

            } catch (Exception ignored) {
            }
            try {
                if(mImpressListener != null){
                    mImpressListener.onInterstitialAdClicked();
                }

            } catch (Throwable ignored) {
            }
        }
    }
}
