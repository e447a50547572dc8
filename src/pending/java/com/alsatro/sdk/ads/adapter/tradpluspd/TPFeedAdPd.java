/*
 * Connects a TradPlus native slot to BlueXSdk feed ads. loadCustomAd reads the placementId from
 * serverExtra and an optional close-view-click flag from localExtra. It then initialises the SDK
 * through DMSdkManager and requests a feed native ad. A successful result is stored in nativeAd,
 * wrapped in a TPNativeAd and handed to the TradPlus load listener. SDK failures keep their own
 * code, a missing placement or a caught Throwable is reported with -6001, and clean destroys the
 * stored ad.
 */
package com.alsatro.sdk.ads.adapter.tradpluspd;

import android.content.Context;
import android.util.Log;

import com.alsatro.sdk.ads.BlueXSdk;
import com.alsatro.sdk.ads.adapter.DMSdkManager;
import com.alsatro.sdk.ads.adapter.tradplus.TPNativeAd;
import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAd;
import com.alsatro.sdk.ads.interfaces.nativead.BXNativeAdListener;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter;
import com.tradplus.ads.base.common.TPError;

import java.util.Map;

public class TPFeedAdPd extends TPNativeAdapter {

    public String placementId;
    public final String logPrefix = "TradPlus信息流-PD->";
    public BXNativeAd nativeAd;
    /**
     * Starts as false. When a later localExtra lacks the key, the field keeps the value from an
     * earlier load.
     */
    public boolean closeNativeViewClick = false;

    @Override
    public void clean() {
        // Destroys the held ad and clears the field, so a repeated call does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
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

            if (serverExtra != null && serverExtra.containsKey("placementId")) {
                placementId = serverExtra.get("placementId");
                // The value is cast from Object and unboxed, so anything other than a non-null
                // Boolean throws. The outer catch turns that into a -6001 failure.
                if (localExtra != null && localExtra.containsKey("bx_close_native_view_click")) {
                    closeNativeViewClick = (Boolean) localExtra.get("bx_close_native_view_click");
                }
                Log.i("BX_SDK_ADS", logPrefix + "codeId = " + placementId);

                // 初始化
                DMSdkManager.getInstance().initSdk(context, localExtra);

                // The flag and the code id travel together in the request config.
                BXAdConfig adConfig = new BXAdConfig().setCloseNativeViewClick(closeNativeViewClick).setCodeId(placementId);
                BlueXSdk.getInstance().loadFeedNativeAd(context, adConfig, new BXNativeAdListener() {
                    @Override
                    public void onFailed(int ret, String message) {
                        // Failures reported by the SDK reach TradPlus with their original code.
                        failWithCode(ret, message);
                    }

                    @Override
                    public void onSuccess(BXNativeAd bxNativeAd) {
                        // A null ad or a missing load listener drops the result with no callback
                        // to TradPlus.
                        if (bxNativeAd != null && mLoadAdapterListener != null) {
                            // The local name shadows the nativeAd field; saveNativeAd sets the
                            // field before the ad is wrapped.
                            TPNativeAd nativeAd = new TPNativeAd(context, saveNativeAd(bxNativeAd));
                            mLoadAdapterListener.loadAdapterLoaded(nativeAd);
                        }
                    }
                });
            } else {
                failWithDefaultCode("服务端配置为空,无法获取广告位Id");
            }
        } catch (Throwable e) {
            failWithDefaultCode("广告请求异常 : " + e);
        }
    }

    /**
     * Used for the failures this adapter detects itself, always with code -6001.
     */
    public final void failWithDefaultCode(String message) {
        reportLoadFailed(-6001, message);
    }

    private void failWithCode(int ret, String message) {
        reportLoadFailed(ret, message);
    }

    /**
     * The message is always logged, but the TPError is sent only when a load listener is set. The
     * numeric code is turned into a string, so -6001 becomes "-6001".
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

    /**
     * Assigns the field and returns the same ad, so wrapping and storing happen in one expression.
     */
    private BXNativeAd saveNativeAd(BXNativeAd bxNativeAd) {
        nativeAd = bxNativeAd;
        return nativeAd;
    }
}
