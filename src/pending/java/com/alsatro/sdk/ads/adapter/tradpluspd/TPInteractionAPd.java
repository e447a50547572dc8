/*
 * Connects a TradPlus interstitial slot to BlueXSdk interaction ads in two phases. loadCustomAd
 * reads the placementId, initialises the SDK via DMSdkManager and requests an ad. Only
 * onRenderSuccess completes the load: it stores the ad in interactionAd, confirms its bid price
 * and attaches a listener that relays show, click, close and video events to TradPlus's show
 * listener. showAd later displays the stored ad, and isReady and clean use the same field. Closing
 * the ad also destroys it, so each loaded ad can be shown once.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.ActivityChecker;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPInteractionAPd extends TPInterstitialAdapter {

    public String placementId;
    public final String logPrefix = "TradPlus插屏-PD->";
    /**
     * Set on render success and cleared by clean, including the clean that runs when the ad
     * closes. isReady and showAd both depend on it.
     */
    public BXTemplateAd interactionAd;

    @Override
    public boolean isReady() {
        // Stays false until render succeeds and becomes false again after close or clean; in
        // between it follows the ad's own readiness.
        return interactionAd != null && interactionAd.isReady();
    }

    @Override
    public void clean() {
        // Destroys the held ad and clears the field, so a repeated call does nothing.
        if (interactionAd != null) {
            interactionAd.destroy();
            interactionAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkVersion() {
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        try {

            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString())
                    + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));

            // A null serverExtra or a missing placementId key leads to the -6001 failure in the
            // else branch.
            if (serverExtra != null && serverExtra.containsKey("placementId")) {
                placementId = serverExtra.get("placementId");
                Log.i("BX_SDK_ADS", logPrefix + "codeId: " + placementId);

                // 初始化
                DMSdkManager.getInstance().initSdk(context, localExtra);

                BXAdConfig adConfig = new BXAdConfig().setCodeId(placementId);
                BlueXSdk.getInstance().loadInteractionAd(context, adConfig, new BXInteractionAdListener() {
                    // Load success is ignored here; the adapter waits for onRenderSuccess before
                    // telling TradPlus anything.
                    @Override
                    public void onLoadSuccess(BXTemplateAd ad) {

                    }

                    @Override
                    public void onLoadFailed(int ret, String message) {
                        // Load failures and render failures both reach TradPlus as load failures
                        // that carry the SDK's code.
                        failWithCode(ret, message);
                    }

                    @Override
                    public void onRenderSuccess(BXTemplateAd ad) {
                        // A null ad or a missing load listener drops the render result without any
                        // callback.
                        if (ad != null && mLoadAdapterListener != null) {

                            saveTemplateAd(ad);
                            // Confirms the ad at its own bid price; no other price is compared
                            // here.
                            ad.biddingSuccess(ad.getBidPrice());

                            ad.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                                @Override
                                public void onAdShow() {
                                    // mShowListener is read into a local once, so the null check
                                    // and the call act on the same reference.
                                    TPShowAdapterListener showListener = mShowListener;
                                    if (showListener != null) {
                                        showListener.onAdShown();
                                    }
                                }

                                @Override
                                public void onAdClick() {
                                    TPShowAdapterListener showListener = mShowListener;
                                    if (showListener != null) {
                                        showListener.onAdClicked();
                                    }
                                }

                                @Override
                                public void onAdClose() {
                                    // The ad is destroyed and interactionAd cleared before
                                    // TradPlus is notified, so isReady already returns false when
                                    // onAdClosed runs.
                                    clean();
                                    TPShowAdapterListener showListener = mShowListener;
                                    if (showListener != null) {
                                        showListener.onAdClosed();
                                    }
                                }

                                @Override
                                public void onAdVideoStart() {
                                    TPShowAdapterListener showListener = mShowListener;
                                    if (showListener != null) {
                                        showListener.onAdVideoStart();
                                    }
                                }

                                @Override
                                public void onAdVideoEnd() {
                                    TPShowAdapterListener showListener = mShowListener;
                                    if (showListener != null) {
                                        showListener.onAdVideoEnd();
                                    }
                                }

                                @Override
                                public void onVideoError() {
                                    // Playback errors become a -6002 TPError, the same code showAd
                                    // uses when it cannot show.
                                    if (mShowListener != null) {
                                        TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                                        tpError.setErrorCode(String.valueOf(-6002));
                                        tpError.setErrorMessage("播放失败");
                                        mShowListener.onAdVideoError(tpError);
                                    }
                                }
                            });

                            // Reports the load with null instead of an ad object, because the ad
                            // is later displayed through showAd on this adapter.
                            mLoadAdapterListener.loadAdapterLoaded(null);
                        }
                    }

                    @Override
                    public void onRenderFailed(int ret, String message) {
                        failWithCode(ret, message);
                    }
                });
            } else {
                // A missing placement is reported directly with -6001.
                reportLoadFailed(-6001, "服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            // Any Throwable raised while setting up the request also becomes a -6001 load failure.
            reportLoadFailed(-6001, "广告请求异常 : " + e);
        }
    }

    @Override
    public void showAd() {
        // If no ad is held or the Activity fails ActivityChecker, the show listener gets a -6002
        // video error instead.
        final Activity activity = GlobalTradPlus.getInstance().getActivity();
        if (interactionAd != null && ActivityChecker.isValid(activity)) {
            // The ad is displayed on the Activity that GlobalTradPlus provides, not on the Context
            // passed to loadCustomAd.
            interactionAd.showInteractionAd(activity);
        } else if (mShowListener != null) {
            TPError tpError = new TPError("Didn't find valid adv.Show Failed");
            tpError.setErrorCode(String.valueOf(-6002));
            tpError.setErrorMessage("播放失败");
            mShowListener.onAdVideoError(tpError);
        }
    }

    /**
     * Assigns the field and returns the same ad.
     */
    private BXTemplateAd saveTemplateAd(BXTemplateAd ad) {
        this.interactionAd = ad;
        return interactionAd;
    }

    /**
     * Failures reported by the SDK keep the SDK's own code.
     */
    private void failWithCode(int ret, String message) {
        reportLoadFailed(ret, message);
    }

    /**
     * The message is always logged, but the TPError is sent only when a load listener is set. The
     * numeric code becomes a string, so -6001 is sent as "-6001".
     */
    public final void reportLoadFailed(int code, String message) {
        Log.e("BX_SDK_ADS", logPrefix + message);
        if (mLoadAdapterListener != null) {
            TPError tpError = new TPError("Third-party network failed to provide an ad.");
            tpError.setErrorCode(String.valueOf(code));
            tpError.setErrorMessage(message);
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
        }
    }
}
