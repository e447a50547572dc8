/*
 * Holds the two SDK callbacks for an interstitial: the load callback passed to
 * InterstitialAd.load, and the full-screen callback attached to each loaded ad. When a load
 * succeeds, the load callback installs the full-screen callback on the new ad and hands the ad to
 * the adapter for later show calls. Load failures go to unityListener. The full-screen callback
 * maps the SDK's show lifecycle onto unityListener: showed becomes opened and dismissed becomes
 * closed. Clicks, impressions and show failures pass straight through.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.OooO0oO_2;

public class InterstitialListenerHolder extends AdCallbackHolder {

    private OooO0oO_2 unityListener;
    private InterstitialAdAdapter adapter;

    public InterstitialListenerHolder(
            OooO0oO_2 unityListener,
            InterstitialAdAdapter adapter
    ) {
        this.unityListener = unityListener;
        this.adapter = adapter;
    }

    /**
     * Field initializers run before the constructor body, but the callbacks read unityListener and
     * adapter only when the SDK fires them, after construction has finished.
     */
    private final InterstitialAdLoadCallback loadCallback =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Load failures pass on the SDK error code and the error's string form.
                    unityListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                }

                @Override
                public void onAdLoaded(
                        @NonNull InterstitialAd interstitialAd
                ) {
                    // The callback is attached before the ad is stored, so any ad that show can
                    // reach already reports its lifecycle events.
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    adapter.setAd(interstitialAd);

                    if (callback != null) {
                    }
                }
            };

    /**
     * Declared after loadCallback, but onAdLoaded reads this field only when it runs, and by then
     * both fields are set.
     */
    private final FullScreenContentCallback fullScreenCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    unityListener.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    unityListener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(
                        @NonNull AdError adError
                ) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Show failures report the error code and toString(), in the same form as load
                    // failures.
                    unityListener.onAdFailedToShow(
                            adError.getCode(),
                            adError.toString()
                    );
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    unityListener.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    unityListener.onAdOpened();
                }

            };

    public InterstitialAdLoadCallback getLoadCallback() { return loadCallback; }

}
