/*
 * Turns an ad slot id into a bid request impression. The overloads that take a Context and config
 * read the slot from BXAdConfig, so normal and reward requests produce the same impression.
 */
package com.alsatro.sdk.bid;

import android.content.Context;

import com.alsatro.sdk.ads.config.BXAdConfig;
import com.alsatro.sdk.common.proto.AdData;

/**
 * Builds the impression of a bid request for an ad slot.
 */
public class AdImpBuilder {
    /**
     * The JVM initializes Holder on the first getInstance call, which creates the shared instance
     * lazily and only once.
     */
    public static class Holder {
        private static final AdImpBuilder INSTANCE = new AdImpBuilder();

        public static AdImpBuilder getInstance() {
            return INSTANCE;
        }
    }

    public AdData.BidRequest.Imp buildImp(String slotId) {
        return new AdData.BidRequest.Imp(slotId);
    }

    public AdData.BidRequest.Imp buildImp(Context context, BXAdConfig config) {
        return buildImp(config.getSlotId());
    }

    public AdData.BidRequest.Imp buildRewardImp(Context context, BXAdConfig config) {
        return buildImp(config.getSlotId());
    }
}
