/*
 * Loads and shows a rewarded video ad from the Kwai SDK for the mediation layer.
 * loadCustomNetworkAd reads "tagid" and "bid_floor" and waits for KwaiTUInitManager to initialise
 * the SDK, and only then does loadAd build a loader and send the request. Load success stores the
 * ad and reports it through the init manager to the load or bidding listener. Playback events,
 * including the earned reward, go to mImpressionListener. startBiddingRequest sets
 * biddingRequested first so the request carries the floor price.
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
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

import loader.AdLoadListener;

import loader.AdLoader;

import request.AdRequest;

import reward.RewardAd;

import reward.RewardConfig;

import reward.RewardRequest;

import rewardlistener.RewardAdListener;

/**
 * 激励视频
 */
public class KwaiTURewardedVideoAdapter extends CustomRewardVideoAdapter {

    /**
     * Set by startBiddingRequest. It decides whether floor params are added and is passed to
     * notifyAdLoadSuccess with both listeners.
     */
    boolean biddingRequested;
    /**
     * Filled on load success; isAdReady and show read it.
     */
    RewardAd rewardAd;
    /**
     * From "bid_floor"; it is sent only for bidding loads when above zero.
     */
    private double bidFloor;
    private String placementId;
    /**
     * Rebuilt on every loadAd; destory releases it.
     */
    private AdLoader<RewardRequest> adLoader;

    @Override
    public void destory() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        if (rewardAd != null) {
            rewardAd = null;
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
        // Requires both a stored ad and the SDK's readiness check.
        return rewardAd != null && rewardAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtras, Map<String, Object> localExtras) {

        placementId = TUInitMediation.getStringFromMap(serverExtras, "tagid");
        bidFloor = TUInitMediation.getDoubleFromMap(serverExtras, "bid_floor");
        // An empty or missing tagid fails immediately with an empty code, without initialising the
        // SDK.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "tagId is null or empty.");
            return;
        }
        // loadAd runs only after initialisation succeeds; on failure, the init message becomes the
        // load failure.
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
        if (rewardAd != null) {
            try {
                // Exceptions from the SDK's show are turned into a play failure carrying the
                // exception message.
                rewardAd.show(activity);
            } catch (Throwable e) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("", "show failed: " + e.getMessage());
                }
            }
        } else {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "RewardVideo Ad is not ready.");
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                                       TUBiddingListener listener) {
        // Set before loading so loadAd sees it. The returned true only means the request started;
        // the bid result follows from the load callbacks.
        biddingRequested = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }


    private void loadAd(Map<String, Object> serverExtras) {
        // Null when the SDK is not ready, which is reported below as a load failure.
        KwaiAdLoaderManager loaderManager = KwaiAdSDK.getKwaiAdLoaderManager();

        if (loaderManager != null) {

            // Relays the SDK's playback events to mImpressionListener, null-checked because it may
            // be unset. onRewardEarned maps to onReward, and play completion maps to play end.
            RewardAdListener rewardAdListener = new RewardAdListener() {

                @Override
                public void onAdClose() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onAdShowFailed(@NonNull KwaiError error) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(error.getCode()), error.getMsg());
                    }
                }

                @Override
                public void onAdClick() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onRewardEarned() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onReward();
                    }
                }

                @Override
                public void onAdPlayComplete() {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }
                }
            };
            // Load success stores the ad and reports it, and failure forwards the SDK error code
            // as a string.
            RewardConfig rewardConfig = new RewardConfig.Builder(new AdLoadListener<RewardAd>() {
                @Override
                public void onAdLoadStart(@Nullable String posId) {

                }

                @Override
                public void onAdLoadSuccess(@Nullable String posId, @NonNull RewardAd rewardAd) {
                    // Qualified with the outer class because the callback parameter shares the
                    // field's name. It is stored before notifying so isAdReady is true for
                    // listeners.
                    KwaiTURewardedVideoAdapter.this.rewardAd = rewardAd;
                    KwaiTUInitManager.getInstance().notifyAdLoadSuccess(biddingRequested, rewardAd, mLoadListener, mBiddingListener);
                }

                @Override
                public void onAdLoadFailed(@Nullable String posId, @NonNull KwaiError error) {
                    notifyATLoadFail(String.valueOf(error.getCode()), error.getMsg());
                }
            }).withListener(rewardAdListener).build();

            adLoader = loaderManager.buildRewardAdLoader(rewardConfig);

            AdRequest adRequest = new RewardRequest(placementId);
            // Example: bidding with bid_floor 1.2 adds bidfloor "1.2" and bidfloorcur "USD". A
            // non-bidding load, or a floor of 0, sends neither.
            if (biddingRequested && bidFloor > 0) {
                adRequest.params.put("bidfloor", String.valueOf(bidFloor));
                adRequest.params.put("bidfloorcur", "USD");
            }
            // This entry is added on every rewarded request, whether or not bidding.
            adRequest.params.put("knMediationType", "2");


            // Server extras go into the same params map after the fixed entries above.
            KwaiTUInitManager.getInstance().putExtras(adRequest.params, serverExtras);

            // Cast back from the base AdRequest type, which was used to reach params.
            adLoader.loadAd((RewardRequest) adRequest);

        } else {
            notifyATLoadFail("", "Initialization failed or the SDK was not initialized, and the obtained loaderManager was empty.");
        }
    }


}
