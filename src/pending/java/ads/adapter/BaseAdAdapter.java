/*
 * Common base for the banner, interstitial and rewarded adapters, holding the context, config,
 * request factory and error handler. Each subclass sets callbackHolder in its constructor, and
 * loadAd relies on that. loadAd builds an AdRequest from the config's request data, stores a
 * non-null callback on the holder, then hands the request to the subclass's performLoad.
 * Full-screen ads that load successfully come back through setAd.
 */
package ads.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.OooO0OO;

import adapi.AdConfig;
import adapi.AdLoadCallback;
import adrequest.AdRequestFactory;

public abstract class BaseAdAdapter<T> {

    protected Context context;
    protected AdRequestFactory requestFactory;
    protected AdCallbackHolder callbackHolder;
    protected com.unity3d.scar.adapter.common.OooO0OO errorHandler;
    /**
     * Stays null until a listener holder reports a successful load; show in the full-screen
     * adapters checks for this.
     */
    protected T ad;
    protected AdConfig adConfig;

    protected abstract void performLoad(
            AdRequest request,
            AdLoadCallback code
    );

    public BaseAdAdapter(
            Context context,
            AdConfig adConfig,
            AdRequestFactory requestFactory,
            OooO0OO errorHandler
    ) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    public void loadAd(AdLoadCallback code) {

        AdRequest request = requestFactory.buildAdRequest(adConfig.getRequestData());

        // Passing a null callback keeps the callback stored earlier rather than clearing it.
        if (code != null) {
            callbackHolder.setCallback(code);
        }

        performLoad(request, code);
    }

    public void setAd(T ad) {
        this.ad = ad;
    }

}
