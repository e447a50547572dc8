/*
 * Adapts BannerAd to the mediation framework's CustomBannerAdapter through two paths: a plain load
 * and a client-side bidding path. Both paths read placement_id from the server map and run
 * VallaNiaInitManager initialization. They then build a BannerAd whose options follow the
 * can_close_ad local extra, and load it with a source tag merged into the caller's extras. The
 * plain path reports results through mLoadListener. The bidding path first gets a bid from
 * DravivanBidHelper, loads with the bid's request id, and answers the bidding listener with the
 * bid's ecpm and nurl. VallaNiaBannerAdListener turns banner events into framework callbacks and
 * adapter_* event reports, and holds back the show callback until the view has a parent.
 */
package com.dravivan.sdk.mediation.topon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.banner.unitgroup.api.CustomBannerEventListener;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.core.api.TUCustomLoadListener;
import com.vallania.sdk.base.common.DravivanIds;
import com.vallania.sdk.base.common.VallaNiaAds;
import com.vallania.sdk.base.network.DravivanBidHelper;
import com.vallania.sdk.base.network.DravivanBidResponse;
import com.vallania.sdk.flow.model.ComponentError;

import java.util.HashMap;
import java.util.Map;

public class BannerAdapter extends CustomBannerAdapter {
    private static final String TAG = "VallaniaTopon";
    /**
     * Local extras from the last load or bidding call. They are merged into the banner's extras on
     * every load, and the bidding path also reads can_close_ad from them.
     */
    private Map<String, Object> mLocalExtra;
    /**
     * Set by whichever of loadCustomNetworkAd or startBiddingRequest ran last. It is also returned
     * by getNetworkPlacementId and used in event reports.
     */
    private String mPlacementId;
    /**
     * The banner built by the most recent request. It is returned as the banner view and cleared
     * by destory.
     */
    private BannerAd adView;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        try {
            // A null serverExtra or a non-string value throws here and lands in the catch below.
            // That catch reports a load error with an empty code.
            mPlacementId = (String) serverExtra.get("placement_id");
            mLocalExtra = localExtras;

            // A null or empty id fails at once with an empty error code, before any initialization
            // runs.
            if (TextUtils.isEmpty(mPlacementId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "loadCustomNetworkAd, PLACEMENT_ID is empty");
                }
                return;
            }

            // The ad is requested only from the init success callback. An init error goes straight
            // to mLoadListener instead.
            VallaNiaInitManager.getInstance().init(context, true, new InitCallback() {
                @Override
                public void onSuccess() {
                    requestAd(context, localExtras);
                }

                @Override
                public void onError(ComponentError error) {
                    // Empty-string defaults mean the load listener still gets a callback when init
                    // reports a null error.
                    String errorCode = "";
                    String errorMsg = "";
                    if (error != null) {
                        errorCode = String.valueOf(error.getErrorCode());
                        errorMsg = error.getMessage();
                    }
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError(errorCode, errorMsg);
                    }
                }
            });

        } catch (Exception e) {
            String errorMsg = "Unkown exception:" + e.getMessage();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", errorMsg);
            }
        }
    }

    /**
     * Builds and loads a new banner for mPlacementId. It reads can_close_ad from the localExtras
     * argument but merges mLocalExtra into the extras. When called from loadCustomNetworkAd, both
     * refer to the same map.
     */
    private void requestAd(Context context, Map<String, Object> localExtras) {
        try {
            Log.i(TAG, "[TopOnAdapter] loadBannerAd, mPlacementId = " + mPlacementId);
            try {
                // The event report has its own try, so a failing report cannot stop the load.
                VallaNiaAds.adapterEventReport("adapter_load", Utils.getAdTypeDes(1, mPlacementId));
            } catch (Exception e) {
            }
            boolean canCloseAd = false;
            if (localExtras != null) {
                Object objet = localExtras.get("can_close_ad");
                // Only a Boolean value counts. Any other type, such as the string "true", leaves
                // canCloseAd false.
                if (objet != null && (objet instanceof Boolean)) {
                    canCloseAd = (boolean) objet;
                }
            }
            BannerAdOptions options = new BannerAdOptions.Builder(mPlacementId)
                    .setCanCloseAd(canCloseAd)
                    .build();
            adView = new BannerAd(context, options);
            // Passing mLoadListener lets the base listener send ready and failure callbacks to the
            // framework on this path.
            BannerAdListener adListener = new VallaNiaBannerAdListener(adView, mLoadListener) {
                @Override
                public void callbackBannerShow(String placementId) {
                    // Copies the adapter's mImpressionEventListener in at show time, so show,
                    // click and close use whatever that field holds at that moment. Before the
                    // first show, mImpressionListener is still null.
                    mImpressionListener = mImpressionEventListener;
                    super.callbackBannerShow(placementId);
                }
            };
            adView.setAdListener(adListener);

            // The source key is put first and mLocalExtra is merged after it. A caller extra with
            // the key source therefore overrides top_on.
            Map<String, Object> extras = new HashMap<>();
            extras.put("source", "top_on");
            if (mLocalExtra != null) {
                extras.putAll(mLocalExtra);
            }
            adView.setLocalExtra(extras);
            adView.loadAd();
        } catch (Exception e) {
            String errorMsg = "Unkown exception:" + e.getMessage();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", errorMsg);
            }
        }
    }

    @Override
    public View getBannerView() {
        // Null until a request has built a banner, and null again after destory.
        return adView;
    }

    @Override
    public void destory() {
        // Sends the event report, then destroys the banner, detaches its listener and drops the
        // reference. The null check makes a second call do nothing beyond the report.
        try {
            Log.i(TAG, "[TopOnAdapter] onBannerAdDestroy");
            VallaNiaAds.adapterEventReport("adapter_destroy", Utils.getAdTypeDes(1, mPlacementId));
        } catch (Exception e) {
        }
        if (adView != null) {
            adView.destroy();
            adView.setAdListener(null);
            adView = null;
        }
    }

    @Override
    public String getNetworkName() {
        return DravivanAds.getSDKName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> map, Map<String, Object> map1, TUBiddingListener tuBiddingListener) {
        try {
            mPlacementId = (String) map.get("placement_id");
            mLocalExtra = map1;
            Log.i(TAG, "[TopOnAdapter] startBiddingRequest, mPlacementId = " + mPlacementId);
            try {
                // adapter_load is reported before the id check. An empty id therefore produces
                // both adapter_load and adapter_load_failed.
                VallaNiaAds.adapterEventReport("adapter_load", Utils.getAdTypeDes(1, mPlacementId));
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(1, mPlacementId));
                if (tuBiddingListener != null) {
                    tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("startBiddingRequest, placement_id is empty"), null);
                }
                return true;
            }
            VallaNiaInitManager.getInstance().init(context, true, new InitCallback() {
                @Override
                public void onSuccess() {
                    startBidding(context, tuBiddingListener);
                }

                @Override
                public void onError(ComponentError error) {
                    VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(1, mPlacementId));
                    if (tuBiddingListener != null) {
                        // A null init error gives an empty failure message.
                        tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail((error != null ? error.getMessage() : "")), null);
                    }
                }
            });
        } catch (Exception e) {
            // The failure report and the callback are both inside the listener null check. With no
            // listener, the exception is neither reported nor passed on.
            if (tuBiddingListener != null) {
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(1, mPlacementId));
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("startBiddingRequest, un expect Exception, e = " + e.getMessage()), null);
            }
        }
        return true;
    }

    /**
     * Gets a bid for mPlacementId under the topon_adapter_bidding tag. A bid error reaches the
     * framework only as the fixed message "error", and the helper's text is dropped.
     */
    private void startBidding(Context context, TUBiddingListener tuBiddingListener) {
        DravivanBidHelper.bidRequest("topon_adapter_bidding", mPlacementId, new DravivanBidHelper.BidResultListener() {
            @Override
            public void onSuccessResponse(DravivanBidResponse response) {
                biddingRequestAd(context, tuBiddingListener, response);
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(1, mPlacementId));
                if (tuBiddingListener != null) {
                    tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("error"), null);
                }
            }
        });
    }

    /**
     * Loads a banner for the won bid and answers the bidding listener once the banner is ready or
     * fails. The base listener is given a null load listener, so its ready and failure methods are
     * overridden here to report to tuBiddingListener instead of calling super.
     */
    private void biddingRequestAd(Context context, TUBiddingListener tuBiddingListener, DravivanBidResponse bidResult) {
        try {
            boolean canCloseAd = false;
            if (mLocalExtra != null) {
                Object objet = mLocalExtra.get("can_close_ad");
                if (objet != null && (objet instanceof Boolean)) {
                    canCloseAd = (boolean) objet;
                }
            }
            BannerAdOptions options = new BannerAdOptions.Builder(mPlacementId)
                    .setCanCloseAd(canCloseAd)
                    .build();
            adView = new BannerAd(context, options);
            BannerAdListener adListener = new VallaNiaBannerAdListener(adView, null) {
                @Override
                public void callbackBannerShow(String placementId) {
                    mImpressionListener = mImpressionEventListener;
                    super.callbackBannerShow(placementId);
                }

                @Override
                public void onBannerAdFailed(DravivanIds adInfo, ComponentError error) {
                    try {
                        String msg = "";
                        if (error != null) {
                            msg = error.getMessage();
                        }
                        if (tuBiddingListener != null) {
                            tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
                        }
                        VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(1, adInfo.getUnitId()));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onBannerAdReady(DravivanIds adInfo, View adView) {
                    try {
                        VallaNiaAds.adapterEventReport("adapter_load_success", Utils.getAdTypeDes(1, adInfo.getUnitId()));
                        TopOnConstant.callbackBidding(mPlacementId, 1, tuBiddingListener, bidResult.getEcpm(), bidResult.getNurl());
                    } catch (Exception e) {
                    }
                }
            };
            adView.setAdListener(adListener);

            Map<String, Object> extras = new HashMap<>();
            extras.put("source", "top_on");
            if (mLocalExtra != null) {
                extras.putAll(mLocalExtra);
            }

            adView.setLocalExtra(extras);
            // Loads with the bid's request id, where the plain path calls loadAd with no argument.
            adView.loadAd(bidResult.getRequestId());
        } catch (Exception e) {
            String msg = "Exception: " + e.getMessage();
            if (tuBiddingListener != null) {
                tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msg), null);
            }
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isEEARegion, boolean hasConsent) {
        // The isEEARegion and hasConsent arguments are not passed on. Only the context goes to
        // TopOnConstant.updateGDPRConsent, and true is returned.
        TopOnConstant.updateGDPRConsent(context);
        return true;
    }

    /**
     * Routes BannerAd events to the framework. Load results go to the TUCustomLoadListener given
     * at construction, and show, click and close go to mImpressionListener. Every event also sends
     * an adapter_* report, whose extra text notes when the relevant framework listener is null.
     */
    private static class VallaNiaBannerAdListener extends BannerAdListener {
        private View bannerView;
        private TUCustomLoadListener mLoadListener;
        /**
         * Null until a subclass's callbackBannerShow assigns it. Until then, clicks and closes
         * reach no framework listener.
         */
        protected CustomBannerEventListener mImpressionListener;

        public VallaNiaBannerAdListener(View view, TUCustomLoadListener loadListener) {
            bannerView = view;
            mLoadListener = loadListener;
        }

        @Override
        public void onBannerAdReady(DravivanIds adInfo, View adView) {
            Log.i(TAG, "[TopOnAdapter] onBannerAdReady, mPlacementId = " + adInfo.getUnitId());
            if (mLoadListener != null) {
                // The framework hears of readiness before the event report is sent.
                mLoadListener.onAdCacheLoaded();
            }
            try {
                String extra = "";
                if (mLoadListener == null) {
                    extra = " toponLoadLister is null";
                }
                VallaNiaAds.adapterEventReport("adapter_load_success", Utils.getAdTypeDes(1, adInfo.getUnitId(), extra));
            } catch (Exception e) {
            }
        }

        @Override
        public void onBannerAdFailed(DravivanIds adInfo, ComponentError error) {
            String errorCode = "";
            String errorMsg = "";
            if (error != null) {
                errorCode = String.valueOf(error.getErrorCode());
                errorMsg = error.getMessage();
            }
            // With no load listener, as on the bidding path's base class, a failure is only logged
            // and reported.
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(errorCode, errorMsg);
            }
            Log.i(TAG, "[TopOnAdapter] onBannerAdFailed, placementId = " + adInfo.getUnitId() + " error = " + error);
            try {
                String extra = "";
                if (mLoadListener == null) {
                    extra = " toponLoadLister is null";
                }
                VallaNiaAds.adapterEventReport("adapter_load_failed", Utils.getAdTypeDes(1, adInfo.getUnitId(), extra));
            } catch (Exception e) {
            }
        }

        @Override
        public void onBannerAdShow(DravivanIds adInfo) {
            try {
                if (bannerView != null) {
                    // A banner that already has a parent reports its impression at once. Otherwise
                    // the report waits for the first attach to a window. The attach listener
                    // removes itself, so later re-attaches do not report again.
                    if (bannerView.getParent() != null) {
                        callbackBannerShow(adInfo.getUnitId());
                    } else {
                        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                if (bannerView != null) {
                                    bannerView.removeOnAttachStateChangeListener(this);
                                }
                                callbackBannerShow(adInfo.getUnitId());
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onBannerAdShowFailed(DravivanIds adInfo, ComponentError error) {
            try {
                Log.i(TAG, "[TopOnAdapter] onBannerAdShowFailed, placementId = " + adInfo.getUnitId() + " error=" + error);
                String extra = "";
                // Show failures are only logged and reported; no framework callback is made.
                if (mImpressionListener == null) {
                    extra = " toponLister is null";
                }
                VallaNiaAds.adapterEventReport("adapter_show_failed", Utils.getAdTypeDes(1, adInfo.getUnitId(), extra));
            } catch (Exception e) {
            }
        }

        @Override
        public void onBannerAdClosed(DravivanIds adInfo) {
            try {
                Log.i(TAG, "[TopOnAdapter] onBannerAdClosed, placementId = " + adInfo.getUnitId());

                // A close reaches the framework only after an impression has set
                // mImpressionListener.
                if (mImpressionListener != null) {
                    mImpressionListener.onBannerAdClose();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onBannerAdClicked(DravivanIds adInfo) {
            // The framework click callback comes before the log line and the event report.
            if (mImpressionListener != null) {
                mImpressionListener.onBannerAdClicked();
            }
            Log.i(TAG, "[TopOnAdapter] onBannerAdClicked, placementId = " + adInfo.getUnitId());
            try {
                String extra = "";
                if (mImpressionListener == null) {
                    extra = " toponLister is null";
                }
                VallaNiaAds.adapterEventReport("adapter_click", Utils.getAdTypeDes(1, adInfo.getUnitId(), extra));
            } catch (Exception e) {
            }
        }

        /**
         * Shared by the immediate and the attach-delayed show paths. The BannerAdapter subclasses
         * override it to set mImpressionListener first, then call this.
         */
        public void callbackBannerShow(String placementId) {
            Log.i(TAG, "[TopOnAdapter] onBannerAdShow, placementId = " + placementId);
            if (mImpressionListener != null) {
                mImpressionListener.onBannerAdShow();
            }
            try {
                String extra = "";
                if (mImpressionListener == null) {
                    extra = " toponLister is null";
                }
                VallaNiaAds.adapterEventReport("adapter_imp", Utils.getAdTypeDes(1, placementId, extra));
            } catch (Exception e) {
            }
        }
    }
}
