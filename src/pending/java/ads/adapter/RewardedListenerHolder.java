/*
 * Holds the three SDK callbacks for a rewarded ad. The load callback goes to RewardedAd.load, the
 * full-screen callback is attached to each loaded ad, and the reward listener is what
 * RewardedAdAdapter passes to show. A successful load wires the full-screen callback onto the ad
 * and stores the ad in the adapter. A failed load goes to unityListener with the error code and
 * string. While the ad shows, showed maps to opened and dismissed to closed, and clicks,
 * impressions, show failures and earned rewards are forwarded.
 */
package ads.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.OooO0oo;

public class RewardedListenerHolder extends AdCallbackHolder {

   private OooO0oo unityListener;
   private RewardedAdAdapter adapter;

   public RewardedListenerHolder(
            OooO0oo unityListener,
            RewardedAdAdapter adapter
    ) {
        this.unityListener = unityListener;
        this.adapter = adapter;
    }

   /**
    * Field initializers run before the constructor, but these callbacks read unityListener and
    * adapter only when the SDK calls them, after construction.
    */
   private final RewardedAdLoadCallback loadCallback =
           new RewardedAdLoadCallback() {
               @Override
               public void onAdFailedToLoad(
                       @NonNull LoadAdError loadAdError
               ) {
                   // Load failures pass on the SDK error code and the error's string form.
                   unityListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
               }

               @Override
               public void onAdLoaded(
                       @NonNull RewardedAd rewardedAd
               ) {
                   // Attaching the callback before setAd means the ad reports its lifecycle events
                   // from the moment show can reach it.
                   rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                   adapter.setAd(rewardedAd);

                   if (callback != null) {
                   }
               }
           };
   /**
    * The RewardItem's type and amount are not forwarded; onUserEarnedReward is called with no
    * arguments.
    */
   private final OnUserEarnedRewardListener rewardListener =
           new OnUserEarnedRewardListener() {
               @Override
               public void onUserEarnedReward(
                       @NonNull RewardItem rewardItem
               ) {
                   unityListener.onUserEarnedReward();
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
                   // Show failures pass the error code and toString(), matching the load failure
                   // form.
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

   /**
    * Each getter returns the same instance on every call, so every load and show on one adapter
    * shares these callbacks.
    */
   public RewardedAdLoadCallback getLoadCallback() { return loadCallback; }
   public OnUserEarnedRewardListener getRewardListener() { return rewardListener; }

}
