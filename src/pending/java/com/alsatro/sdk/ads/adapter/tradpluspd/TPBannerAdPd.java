/*
 * Connects a TradPlus banner slot to BlueXSdk. loadCustomAd reads the placementId from
 * serverExtra, initialises the SDK through DMSdkManager and requests a banner. On success the ad
 * is stored in templateAd and its bid price is confirmed. Its view is then wrapped in a
 * TPBannerAdImpl, which relays click, show and close events and is handed to the TradPlus load
 * listener. Every failure path, whether from the SDK callback or a caught Throwable, ends in
 * reportLoadFailed, and clean destroys the stored ad.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.ad.BXBannerAdListener;
import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl;
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPBannerAdPd extends TPBannerAdapter {

    /**
     * Code id copied from serverExtra on each load, so every call to loadCustomAd overwrites it.
     */
    public String placementId;
    public final String logPrefix = "TradPlus-Banner-PD->";
    /**
     * Holds the ad from a successful load until clean runs; it is null before the first success
     * and after clean.
     */
    public BXTemplateAd templateAd;

    /**
     * Destroys the held ad and clears the field, so a repeated call does nothing.
     */
    @Override
    public void clean() {
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "BlueX";
    }

    @Override
    public String getNetworkVersion() {
        // The reported version comes from the SDK's config at call time rather than from a fixed
        // string.
        return BlueXSdk.config().getSdkVersion();
    }

    @Override
    public void loadCustomAd(final Context context, Map<String, Object> localExtra, Map<String, String> serverExtra) {
        try {

            Log.i("BX_SDK_ADS", logPrefix + "发起非竞价请求,serverExtra =" + (serverExtra == null ? "" : serverExtra.toString())
                    + " ,\nlocalExtra = " + (localExtra == null ? "" : localExtra.toString()));

            // A null serverExtra and a missing placementId key both take the -6001 failure branch
            // below. A key that is present with a null value still passes this check.
            if (serverExtra != null && serverExtra.containsKey("placementId")) {
                placementId = serverExtra.get("placementId");
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + placementId);

                // 初始化
                DMSdkManager.getInstance().initSdk(context, localExtra);

                // A banner request carries only the code id in its config.
                BXAdConfig adConfig = new BXAdConfig().setCodeId(placementId);
                BlueXSdk.getInstance().loadBannerAd(context, adConfig, new BXBannerAdListener() {
                    @Override
                    public void onFailed(int ret, String message) {
                        // Failures reported by the SDK keep the SDK's own code, unlike the fixed
                        // -6001 used for failures found locally.
                        failWithCode(ret, message);
                    }

                    @Override
                    public void onSuccess(BXTemplateAd ad) {
                        try {
                            // A null ad or a missing load listener drops the result: nothing is
                            // stored and TradPlus gets no callback.
                            if (ad != null && mLoadAdapterListener != null) {

                                // The ad is stored before the view is wrapped, so clean can
                                // destroy it even if a later step throws.
                                templateAd = saveTemplateAd(ad);
                                // Confirms the ad at its own bid price; no other price is compared
                                // here.
                                ad.biddingSuccess(ad.getBidPrice());

                                // Only the template view is supplied; the first constructor
                                // argument is null.
                                TPBannerAdImpl adImpl = new TPBannerAdImpl(null, ad.getTemplateView());
                                // Relays the template ad's click, show and close events to the
                                // wrapper, so TradPlus receives them as banner events.
                                ad.setTemplateAdListener(new BXTemplateAd.AdListener() {
                                    @Override
                                    public void onAdClick() {
                                        if (adImpl != null) {
                                            adImpl.adClicked();
                                        }
                                    }

                                    @Override
                                    public void onAdShow() {
                                        if (adImpl != null) {
                                            adImpl.adShown();
                                        }
                                    }

                                    @Override
                                    public void onAdClose() {
                                        if (adImpl != null) {
                                            adImpl.adClosed();
                                        }
                                    }
                                });

                                // Called only after the listener is attached, so the wrapper is
                                // fully wired by the time TradPlus receives it.
                                mLoadAdapterListener.loadAdapterLoaded(adImpl);
                            }
                        } catch (Throwable throwable) {
                            // An exception thrown while wrapping becomes a -6001 load failure, and
                            // templateAd may already be set at that point.
                            failWithMessage("广告请求成功后处理出现异常: " + throwable);
                        }
                    }
                });
            } else {
                failWithMessage("服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            failWithMessage("广告请求异常: " + e);
        }
    }

    /**
     * Assigns the field and returns the same ad, so the store can be used inside an expression.
     */
    private BXTemplateAd saveTemplateAd(BXTemplateAd ad) {
        this.templateAd = ad;
        return templateAd;
    }

    private void failWithCode(int ret, String message) {
        reportLoadFailed(ret, message);
    }

    /**
     * Every failure detected locally uses the fixed code -6001.
     */
    public final void failWithMessage(String message) {
        reportLoadFailed(-6001, message);
    }

    /**
     * The message is logged in every case, but the TPError is sent only when a load listener is
     * set. The numeric code becomes the error-code string, so -6001 is sent as "-6001".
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
