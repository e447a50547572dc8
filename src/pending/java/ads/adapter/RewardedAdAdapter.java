/*
 * Loads and shows one rewarded ad. performLoad, reached through BaseAdAdapter.loadAd, starts
 * RewardedAd.load with the holder's load callback, which stores the loaded ad through setAd. show
 * passes the holder's reward listener along with the ad, so reward grants reach the unity
 * listener. Without a loaded ad, show reports an error to the error handler instead.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.OooO0O0_2;
import com.unity3d.scar.adapter.common.OooO0OO;
import com.unity3d.scar.adapter.common.OooO0oo;

import adapi.AdConfig;
import adapi.AdLoadCallback;
import adapi.ShowableAd;
import adrequest.AdRequestFactory;

public class RewardedAdAdapter extends BaseAdAdapter<RewardedAd> implements ShowableAd {

   public RewardedAdAdapter(
           Context context,
           AdRequestFactory requestFactory,
           AdConfig id,
           OooO0OO errorHandler,
           OooO0oo unityListener
   ) {
       super(context, id, requestFactory, errorHandler);
       // The casts in show and performLoad depend on this holder type.
       this.callbackHolder = new RewardedListenerHolder(
               unityListener, this
       );
   }

   @Override
   public void show(Activity activity) {
       if (ad != null) {
           // The same reward listener instance is passed on every show.
           ad.show(
                   activity,
                   ((RewardedListenerHolder) callbackHolder).getRewardListener()
           );
       } else {
           this.errorHandler.handleError(OooO0O0_2.ʻ(adConfig));
       }
   }

   @Override
   protected void performLoad(
           AdRequest request,
           AdLoadCallback code
   ) {
       // The outcome is delivered later to the holder's load callback.
       RewardedAd.load(
               this.context,
               adConfig.getAdUnitId(),
               request,
               ((RewardedListenerHolder) callbackHolder).getLoadCallback()
       );
   }

}
