/*
 * Loads and shows an interstitial ad from the Kwai SDK on behalf of the mediation layer.
 * loadCustomNetworkAd reads "tagid" and "bid_floor" from the server extras and asks
 * KwaiTUInitManager to initialise the SDK. On success, loadAd builds a loader with a load listener
 * and a display listener, then sends the request. A loaded ad is stored and reported through the
 * init manager to the load or bidding listener, and display events are relayed to
 * mImpressListener. startBiddingRequest runs the same path with biddingRequested set, which adds
 * the floor price to the request.
 */
package com.torvolia.network.kwai;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.network.sdk.KwaiAdSDK;
import com.kwai.network.sdk.api.KwaiAdLoaderManager;
import com.kwai.network.sdk.constant.KwaiError;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

import interstitial.InterstitialAd;

import interstitial.InterstitialConfig;

import interstitial.InterstitialRequest;

import interstitiallistener.InterstitialAdListener;

import loader.AdLoadListener;

import loader.AdLoader;

import request.AdRequest;

/**
 * 插屏代码位
 */
public class KwaiTUInterstitialAdapter extends CustomInterstitialAdapter {

    /**
     * Set by startBiddingRequest before loading. loadAd reads it to decide on floor params, and it
     * is passed to notifyAdLoadSuccess together with both listeners.
     */
    boolean biddingRequested;
    /**
     * Filled by onAdLoaded; isAdReady and show read it.
     */
    InterstitialAd interstitialAd;
    /**
     * Read from "bid_floor" on each load; it is sent only when bidding and above zero.
     */
    private double bidFloor;
    private String placementId;
    /**
     * Built again on each loadAd and kept so destory can release it.
     */
    private AdLoader<InterstitialRequest> adLoader;

    @Override
    public void destory() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }


    @Override
    public String getNetworkName() {
        return KwaiTUInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return KwaiTUInitManager.getInstance().getNetworkVersion();
    }


    @Override
    public boolean isAdReady() {
        // Both a loaded ad and the SDK's own readiness check are required.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtras, final Map<String, Object> localExtras) {
        placementId = TUInitMediation.getStringFromMap(serverExtras, "tagid");
        bidFloor = TUInitMediation.getDoubleFromMap(serverExtras, "bid_floor");
        // A missing or empty tagid fails the load at once with an empty code, before any SDK
        // initialisation.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "tagId is null or empty.");
            return;
        }
        // The request is sent only from the success callback; an init failure message is reported
        // as the load failure.
        KwaiTUInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadAd(serverExtras);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }
        });

    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd != null) {
            // A Throwable from the SDK's show is turned into a video error carrying its message
            // instead of reaching the caller.
            try {
                interstitialAd.show(activity);
            } catch (Throwable e) {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoError("", "show failed: " + e.getMessage());
                }
            }
        } else {
            // Calling show before a successful load, or after destory, lands here.
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoError("", "Interstitial Ad is not ready.");
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                                       TUBiddingListener listener) {
        // The flag must be set before loading so loadAd adds the floor params. The true return
        // only says the request was started; the result arrives later through the load callbacks.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }


    private void loadAd(Map<String, Object> serverExtras) {
        // A null manager means the SDK is not usable, and the else branch reports this as a load
        // failure.
        KwaiAdLoaderManager loaderManager = KwaiAdSDK.getKwaiAdLoaderManager();

        if (loaderManager != null) {

            // Maps the SDK's display events onto mImpressListener, which is null-checked each time
            // because it may not be set. Play completion has no counterpart for interstitials.
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onAdClose() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull KwaiError error) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError(String.valueOf(error.getCode()), error.getMsg());
                    }
                }

                @Override
                public void onAdShow() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdPlayComplete() {

                }

            };
            // Load success stores the ad, and load failure passes the SDK's numeric code on as a
            // string.
            InterstitialConfig interstitialConfig = new InterstitialConfig.Builder(new AdLoadListener<InterstitialAd>() {

                @Override
                public void onAdLoadStart(@Nullable String posId) {

                }

                @Override
                public void onAdLoadSuccess(@Nullable String posId, @NonNull InterstitialAd interstitialAd) {
                    onAdLoaded(interstitialAd);
                }

                @Override
                public void onAdLoadFailed(@Nullable String posId, @NonNull KwaiError error) {
                    notifyATLoadFail(String.valueOf(error.getCode()), error.getMsg());
                }
            }).withListener(interstitialAdListener).build();

            adLoader = loaderManager.buildInterstitialAdLoader(interstitialConfig);

            AdRequest adRequest = new InterstitialRequest(placementId);
            // Example: a bidding load with bid_floor 0.35 adds bidfloor "0.35" and bidfloorcur
            // "USD". A plain load, or a floor of 0, adds neither.
            if (biddingRequested && bidFloor > 0) {
                adRequest.params.put("bidfloor", String.valueOf(bidFloor));
                adRequest.params.put("bidfloorcur", "USD");
            }
            // Server extras are copied into the same params map after the floor entries.
            KwaiTUInitManager.getInstance().putExtras(adRequest.params, serverExtras);
            // The request is declared as the base AdRequest so params can be reached, so it is
            // cast back for the typed loader.
            adLoader.loadAd((InterstitialRequest) adRequest);

        } else {
            notifyATLoadFail("", "Initialization failed or the SDK was not initialized, and the obtained loaderManager was empty.");
        }
    }

    private void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // The ad is stored before notifying, so isAdReady already holds when listeners react.
        this.interstitialAd = interstitialAd;
        KwaiTUInitManager.getInstance().notifyAdLoadSuccess(biddingRequested, interstitialAd, mLoadListener, mBiddingListener);
    }


}
