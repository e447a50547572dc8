// Stand-in for the ad network SDK (com.dravivan / com.vallania), which no registry serves: only the
// members the project calls. It serves no ads: every load and bid reports "no fill".
package com.vallania.sdk.flow.model;

public class ComponentError {
    /** The code the stand-in reports for every load: no ad to serve. */
    public static final int NO_FILL = 204;

    private final int errorCode;
    private final String message;

    public ComponentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static ComponentError noFill() {
        return new ComponentError(NO_FILL, "No fill: the ad network SDK stand-in serves no ads.");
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
