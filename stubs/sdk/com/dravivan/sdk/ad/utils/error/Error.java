// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.dravivan.sdk.ad.utils.error;

public class Error {
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }


}
