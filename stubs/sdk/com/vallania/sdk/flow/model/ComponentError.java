// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. A unit that DravivanAds configures fills with the mediation stand-in's
// placeholder (StandInAds); any other unit gets "no fill".
package com.vallania.sdk.flow.model;

public class ComponentError {
    /** The code the stand-in reports for a unit it does not fill. */
    public static final int NO_FILL = 204;

    private final int errorCode;
    private final String message;

    public ComponentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static ComponentError noFill() {
        return new ComponentError(NO_FILL, "No fill: the unit is not configured with the ad network stand-in.");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ComponentError{code=" + errorCode + ", message=" + message + "}";
    }
}
