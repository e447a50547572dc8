// Stand-in for the mediation SDK (com.torvolia.*), which no registry serves: only the members the
// project calls. A configured unit fills with a plain placeholder ad (see core/api/StandInAds).
package com.torvolia.core.api;

public class TUDebuggerConfig {
    private int networkFirmId;
    private int bannerType;
    private int interstitialType;
    private int splashType;
    private int rewardedVideoType;
    private int nativeType;

    public TUDebuggerConfig() {
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public int getSplashType() {
        return splashType;
    }

    public int getRewarderVideoType() {
        return rewardedVideoType;
    }

    public int getNativeType() {
        return nativeType;
    }

    public static class Builder {
        private final TUDebuggerConfig config = new TUDebuggerConfig();

        public Builder(int networkFirmId) {
            config.networkFirmId = networkFirmId;
        }

        public Builder setBannerType(int type) {
            config.bannerType = type;
            return this;
        }

        public Builder setInterstitial(int type) {
            config.interstitialType = type;
            return this;
        }

        public Builder setSplashType(int type) {
            config.splashType = type;
            return this;
        }

        public Builder setRewardedVideoType(int type) {
            config.rewardedVideoType = type;
            return this;
        }

        public Builder setNativeType(int type) {
            config.nativeType = type;
            return this;
        }

        public TUDebuggerConfig build() {
            return config;
        }
    }
}
