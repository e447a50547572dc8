package com.alsatro.sdk.common.code;

/**
 * The SDK's run mode, read from ProviderConfig's switch bundle and kept in SdkConfig2.
 */
public enum Mode {
    RELEASE(0, "release"),
    DEBUG(1, "debug");

    private final int code;
    private final String value;

    Mode(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    // Unknown codes read as RELEASE.
    public static Mode valueOf(int code) {
        for (Mode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return RELEASE;
    }
}
