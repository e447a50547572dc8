// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.base.network;

public class DravivanBidResponse {
    private final float ecpm;
    private final String nurl;
    private final String requestId;

    public DravivanBidResponse(float ecpm, String nurl, String requestId) {
        this.ecpm = ecpm;
        this.nurl = nurl;
        this.requestId = requestId;
    }

    public float getEcpm() {
        return ecpm;
    }

    public String getNurl() {
        return nurl;
    }

    public String getRequestId() {
        return requestId;
    }
}
