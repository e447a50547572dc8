// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.banner;

public class BannerAdOptions {
    final String placementId;
    final boolean canCloseAd;

    private BannerAdOptions(String placementId, boolean canCloseAd) {
        this.placementId = placementId;
        this.canCloseAd = canCloseAd;
    }


    public static class Builder {
        private final String placementId;
        private boolean canCloseAd;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setCanCloseAd(boolean canCloseAd) {
            this.canCloseAd = canCloseAd;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(placementId, canCloseAd);
        }
    }
}
