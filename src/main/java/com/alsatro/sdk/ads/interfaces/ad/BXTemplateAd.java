/*
 * A loaded template ad that carries its bid price and the calls for the bidding outcome. It also
 * exposes its ready state, view and material type, manual impression and click uploads, a setter
 * for each event listener, and a show call for interstitial, reward or splash.
 */
package com.alsatro.sdk.ads.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded template ad (banner, interstitial, reward or splash) as handed to the listeners.
 */
public interface BXTemplateAd {
    double getBidPrice();

    void biddingSuccess(double finalCpm);

    void biddingFailed(double lossCpm, int lossReason);

    boolean isReady();

    void destroy();

    View getTemplateView();

    int getMaterialType();

    void impressionUpload();

    void clickUpload();

    void setTemplateAdListener(AdListener listener);

    void setInteractionAdListener(InteractionAdListener listener);

    void setRewardAdListener(RewardAdListener listener);

    void showInteractionAd(Activity activity);

    void showRewardVideoAd(Activity activity);

    void showSplashAd(ViewGroup container);

    interface AdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    /**
     * InteractionView and VideoInteractionView drive this listener. Both call onAdShow after the
     * dialog opens and the bill is sent, and onAdClose on dismiss. Only the video page reports
     * video start, end and error, and only the HTML page reports a click.
     */
    interface InteractionAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdVideoStart();

        void onAdVideoEnd();

        void onVideoError();
    }

    /**
     * Same events as the interstitial listener, plus onRewardArrived, which carries whether the
     * reward was verified and a Bundle of extras.
     */
    interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdVideoStart();

        void onAdVideoEnd();

        void onVideoError();

        void onRewardArrived(boolean rewardVerify, Bundle extra);
    }
}
