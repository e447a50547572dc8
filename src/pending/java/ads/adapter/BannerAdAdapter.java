/*
 * Wraps a banner AdView that sits inside a RelativeLayout supplied by the caller. The constructor
 * builds the view and a BannerListenerHolder that points back to this adapter.
 * BaseAdAdapter.loadAd then calls performLoad, which adds the view to the container if it is
 * detached, sets the size and ad unit on the first load, and installs the holder's listener. If
 * the banner fails to load, the holder calls removeFromContainer.
 */
package ads.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.OooO0OO;
import com.unity3d.scar.adapter.common.OooO0o_2;

import adapi.AdConfig;
import adapi.AdLoadCallback;
import adrequest.AdRequestFactory;

public class BannerAdAdapter extends BaseAdAdapter<AdView> {

    private RelativeLayout container;

    private AdView adView;
    private int width;
    private int height;

    // Attaches and configures the banner view; the ad itself is not requested here.
    @Override
    protected void performLoad(
            AdRequest request,
            AdLoadCallback code
    ) {

        if (this.container != null && this.adView != null) {
            // Adding the view only when it has no parent lets repeated loads skip re-adding it;
            // ViewGroup.addView throws if the child already has a parent.
            if (this.adView.getParent() == null) {
                this.container.addView(adView);
            }
            // A null size means the view has not been set up yet, so size and ad unit id are set
            // only once. For example, width 320 and height 50 from the constructor give new
            // AdSize(320, 50).
            if (this.adView.getAdSize() == null) {
                this.adView.setAdSize(new AdSize(width, height));
                this.adView.setAdUnitId(adConfig.getAdUnitId());
            }
            // The cast holds because the constructor always sets callbackHolder to a
            // BannerListenerHolder.
            this.adView.setAdListener(
                    ((BannerListenerHolder) callbackHolder).getAdListener()
            );
        }
    }

    /**
     * The holder calls this when a load fails; it does nothing if either the container or the view
     * is null.
     */
    public void removeFromContainer() {
        if (this.container != null && this.adView != null) {
            this.container.removeView(adView);
        }
    }

    public BannerAdAdapter(
            Context context,
            RelativeLayout container,
            AdRequestFactory requestFactory,
            AdConfig adConfig,
            int width,
            int height,
            OooO0OO errorHandler,
            OooO0o_2 unityListener
    ) {

        super(context, adConfig, requestFactory, errorHandler);
        this.container = container;
        this.width = width;
        this.height = height;
        // The view uses the context stored by the superclass constructor.
        this.adView = new AdView(this.context);

        this.callbackHolder = new BannerListenerHolder(
                unityListener,
                this
        );
    }

}
