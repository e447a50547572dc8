/*
 * Supplies the single AdListener that BannerAdAdapter installs on its AdView on every load. On a
 * load failure it also uses its adapter reference to detach the banner.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.OooO0o_2;

/**
 * Maps banner AdListener events one to one onto unityListener for click, close, impression, open
 * and load failure.
 */
public class BannerListenerHolder extends AdCallbackHolder {

    private BannerAdAdapter bannerAdapter;
    private OooO0o_2 unityListener;

    public BannerListenerHolder(
            OooO0o_2 unityListener,
            BannerAdAdapter bannerAdapter
    ) {
        this.unityListener = unityListener;
        this.bannerAdapter = bannerAdapter;
    }

    /**
     * Created once per holder, so repeated loads on one adapter install the same listener
     * instance.
     */
    private final AdListener adListener = new AdListener() {
        // Each forwarding override calls the AdListener super method first, then the matching
        // unityListener method.
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            unityListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            unityListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failed banner is taken out of its container, and unityListener gets the error.
            bannerAdapter.removeFromContainer();
            // This passes getMessage() as the text, whereas the interstitial and rewarded holders
            // pass the error's toString().
            unityListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            unityListener.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            unityListener.onAdOpened();
        }
    };

    public AdListener getAdListener() {
        return adListener;
    }

}
