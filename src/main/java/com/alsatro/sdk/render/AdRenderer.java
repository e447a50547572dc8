/*
 * Holds the state that every template ad shares: the ready flag, the bid price, the expiry time,
 * the material type and the ad's view. The base methods read this state, and the listener, show,
 * bidding and release methods do nothing here until a subclass overrides them.
 */
package com.alsatro.sdk.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alsatro.sdk.ads.interfaces.ad.BXTemplateAd;

/**
 * Base of the template ads the SDK hands out: it keeps the ready flag, the bid price, the expiry
 * time, the material type and the ad's view; each ad overrides what its format does (show,
 * listeners, bidding notices, release).
 */
public abstract class AdRenderer implements BXTemplateAd {
    /**
     * These fields are public and also have setters. Anything that writes them directly bypasses
     * the setters but still affects isReady and getBidPrice.
     */
    public boolean ready;
    public double bidPrice;
    public long expireAt;
    // 4 = video material
    public int renderType;
    public View adView;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPrice(double price) {
        this.bidPrice = price;
    }

    public void setExpireTime(long expireAt) {
        this.expireAt = expireAt;
    }

    /**
     * setAdView and bindView assign the same field, so whichever is called last decides the view
     * that getTemplateView returns.
     */
    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void bindView(View view) {
        this.adView = view;
    }

    /**
     * Does nothing while no view is bound. GONE also removes the view from layout, not only from
     * sight.
     */
    public void setVisible(boolean visible) {
        if (adView != null) {
            adView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public double getBidPrice() {
        return bidPrice;
    }

    /**
     * The bidding notices are no-ops here, so the base class sends nothing when it wins or loses.
     */
    @Override
    public void biddingSuccess(double finalCpm) {
    }

    @Override
    public void biddingFailed(double lossCpm, int lossReason) {
    }

    @Override
    public boolean isReady() {
        // Both conditions must hold. For example, with ready set but expireAt still at its default
        // of 0, the ad is not ready. After setExpireTime(now + 60000) it reports ready for one
        // minute and false after that without any call.
        return ready && System.currentTimeMillis() < expireAt;
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getTemplateView() {
        return adView;
    }

    @Override
    public int getMaterialType() {
        return renderType;
    }

    @Override
    public void impressionUpload() {
    }

    @Override
    public void clickUpload() {
    }

    @Override
    public void setTemplateAdListener(AdListener listener) {
    }

    @Override
    public void setInteractionAdListener(InteractionAdListener listener) {
    }

    @Override
    public void setRewardAdListener(RewardAdListener listener) {
    }

    @Override
    public void showInteractionAd(Activity activity) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
    }

    @Override
    public void showSplashAd(ViewGroup container) {
    }
}
