package com.alsatro.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsatro.sdk.callback.AdResponseListener;
import com.alsatro.sdk.common.proto.AdData;
import com.alsatro.sdk.config.SdkConfig2;
import com.alsatro.sdk.network.BytesCallback;
import com.alsatro.sdk.network.HttpClient;
import com.alsatro.sdk.util.Logger2;

import java.util.List;
import java.util.UUID;

/**
 * Base of the interstitial, reward and splash ads: the bid request, the expiry of a loaded ad and a
 * main-thread handler. The subclasses were written against this base under several names for the
 * same member (tag, time, request), so each of those names is kept here.
 */
public abstract class BaseAd2 {
    // Where a click on the ad logo leads; replaced by the server configuration.
    public static String logoClickUrl = "";

    // How long a loaded ad stays valid, in ms, counted from its request time.
    public long expireMs;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseAd2(Context context) {
    }

    public String getTag() {
        return "";
    }

    public String getLogTag() {
        return getTag();
    }

    public String getLogPrefix() {
        return getTag();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public Handler getHandler() {
        return handler;
    }

    public void release() {
    }

    public void destroy() {
        release();
    }

    public boolean isNotExpired(long requestTime, String tag) {
        boolean valid = now() - requestTime < expireMs;
        if (!valid) {
            Logger2.error(tag + "广告已过期");
        }
        return valid;
    }

    /**
     * Sends the bid request for one impression to the SDK's ad server and answers with its bids on
     * the main thread; an answer without a bid is no fill.
     */
    public void sendBidRequest(Context context, AdData.BidRequest.Imp imp, AdResponseListener listener) {
        byte[] request = new AdData.BidRequest(UUID.randomUUID().toString(), imp).toByteArray();
        HttpClient.getInstance().postProtobuf(SdkConfig2.getInstance().getServerUrl() + "/api/bid", request, new BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                List<AdData.BidResponse.SeatBid.Bid> bids;
                try {
                    bids = AdData.BidResponse.parseFrom(bytes).getBids();
                } catch (Throwable e) {
                    onFailed(-6001, "bid answer unreadable: " + e);
                    return;
                }
                if (bids.isEmpty()) {
                    onFailed(-6001, "no fill");
                } else if (listener != null) {
                    listener.onResponse(bids);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    public void requestAd(Context context, AdData.BidRequest.Imp imp, AdResponseListener listener) {
        sendBidRequest(context, imp, listener);
    }
}
