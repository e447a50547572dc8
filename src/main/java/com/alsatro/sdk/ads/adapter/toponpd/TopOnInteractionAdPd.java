/*
 * Connects BlueXSdk interstitial ads to the mediation framework through CustomInterstitialAdapter.
 * loadCustomNetworkAd reads slot_id, initializes the SDK via DMSdkManager and requests the ad. The
 * ad is stored in templateAd only once rendering succeeds, not at load success. isAdReady and show
 * both require that stored ad and its isReady. show then reports the bid price, routes click,
 * close, show and video events to mImpressListener, and displays the ad in the given activity.
 * destory releases templateAd and clears it.
 */
package com.alsatro.sdk.ads.adapter.toponpd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXInteractionAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.alsatro.sdk.util.AdLogUtil;
import com.alsatro.sdk.util.ActivityChecker;
import com.alsatro.sdk.util.Logger2;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

/**
 * @brief  插页广告聚合平台渠道代码入口
 */
public class TopOnInteractionAdPd extends CustomInterstitialAdapter {
    public final String logPrefix = "TopOn插屏-PD->";

    /**
     * 渠道广告请求的ID
     */
    public String codeId;

    /**
     * @brief 广告对象
     */
    public BXTemplateAd templateAd;

    @Override
    public void destory() {
        // Clearing the field makes isAdReady return false and turns a later show into a logged
        // no-op.
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public void show(Activity activity) {
        // All three checks must pass. Otherwise nothing is shown, mImpressListener gets no
        // callback, and a log line records only whether templateAd existed.
        if (ActivityChecker.isValid(activity) && templateAd != null && templateAd.isReady()) {
            // The winning price is reported at show time, using the ad's own bid price.
            templateAd.biddingSuccess(templateAd.getBidPrice());
            // The listener is set before showInteractionAd, so any event raised during display
            // already has a receiver.
            templateAd.setInteractionAdListener(new BXTemplateAd.InteractionAdListener() {
                @Override
                public void onAdClick() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdShow() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdVideoEnd() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoEnd();
                    }
                }

                @Override
                public void onAdVideoStart() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoStart();
                    }
                }

                @Override
                public void onVideoError() {
                    if (mImpressListener != null) {
                        // The SDK callback carries no error details, so a fixed "-1" code and
                        // message are passed on.
                        mImpressListener.onInterstitialAdVideoError("-1", "视频广告播放失败");
                    }
                }
            });
            templateAd.showInteractionAd(activity);
        } else {
            Logger2.log(logPrefix + "广告对象为空或Activity为空或未准备好,展示失败 " + (templateAd != null));
        }
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString()) + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));
            // A missing serverExtra or slot_id ends the load with "-2" before any SDK call. A
            // slot_id that is not a String throws at the cast and becomes "-3".
            if (serverExtra != null && serverExtra.containsKey("slot_id")) {
                codeId = (String) serverExtra.get("slot_id");
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + codeId);
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("-2", "广告位Id获取失败");
                }
                return;
            }

            DMSdkManager.getInstance().initSdk(context, localExtra);
            BXAdConfig adConfig = new BXAdConfig().setCodeId(codeId);
            BlueXSdk.getInstance().loadInteractionAd(context, adConfig, new BXInteractionAdListener() {
                // Load success alone neither stores the ad nor notifies the framework; readiness
                // is signalled only from onRenderSuccess.
                @Override
                public void onLoadSuccess(BXTemplateAd ad) {
                }

                @Override
                public void onLoadFailed(int code, String message) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("" + code, message);
                    }
                }

                @Override
                public void onRenderSuccess(BXTemplateAd ad) {
                    if (mLoadListener != null) {
                        // A null rendered ad is reported as "-1", and templateAd keeps its
                        // previous value.
                        if (ad != null) {
                            templateAd = ad;
                            mLoadListener.onAdCacheLoaded();
                        } else {
                            mLoadListener.onAdLoadError("-1", "广告请求对象为空");
                        }
                    }
                }

                @Override
                public void onRenderFailed(int code, String message) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("" + code, message);
                    }
                }
            });
        } catch (Throwable t) {
            // Any throw during setup is logged and reported as "-3".
            Log.e("BX_SDK_ADS", logPrefix + "竞价广告请求异常 : " + t);
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("-3", "广告请求异常");
            }
        }
    }

    @Override
    public boolean isAdReady() {
        // This is the same condition show checks, apart from the activity. A true result means
        // show will display unless the activity is invalid.
        return templateAd != null && templateAd.isReady();
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkPlacementId() {
        // A null or empty codeId, for example before any load, yields "" instead of null.
        String slotId = TextUtils.isEmpty(codeId) ? "" : codeId;
        AdLogUtil.log(logPrefix + "getNetworkPlacementId() -> codeId = ", slotId);
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BlueXSdk.config().getSdkVersion();
    }
}
