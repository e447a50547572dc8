/*
 * Loads and shows one interstitial ad. performLoad, reached through BaseAdAdapter.loadAd, starts
 * InterstitialAd.load with the holder's load callback. When the load succeeds, that callback
 * stores the ad here through setAd. show presents the stored ad, or sends an error to the error
 * handler when nothing has loaded.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.scar.adapter.common.OooO0O0_2;
import com.unity3d.scar.adapter.common.OooO0OO;
import com.unity3d.scar.adapter.common.OooO0oO_2;

import adapi.AdConfig;
import adapi.AdLoadCallback;
import adapi.ShowableAd;
import adrequest.AdRequestFactory;

public class InterstitialAdAdapter
        extends BaseAdAdapter<InterstitialAd>
        implements ShowableAd {

    public InterstitialAdAdapter(
            Context context,
            AdRequestFactory requestFactory,
            AdConfig id,
            OooO0OO adError,
            OooO0oO_2 unityListener
    ) {
        super(context, id, requestFactory, adError);
        // The holder keeps a reference to this adapter so its load callback can call setAd.
        this.callbackHolder = new InterstitialListenerHolder(
                unityListener, this
        );
    }

    @Override
    public void show(Activity activity) {
        // Only a successful load calls setAd, so after a failed load an ad stored earlier is still
        // shown.
        if (this.ad != null) {
            this.ad.show(activity);
        } else {
            this.errorHandler.handleError(OooO0O0_2.ʻ(adConfig));
        }
    }

    @Override
    protected void performLoad(
            AdRequest request,
            AdLoadCallback code
    ) {
        // The result arrives later on the holder's load callback, not as a return value.
        InterstitialAd.load(
                this.context,
                adConfig.getAdUnitId(),
                request,
                ((InterstitialListenerHolder) callbackHolder).getLoadCallback()
        );
    }

}
