package com.alsatro.sdk.common.config;

/**
 * Options the app passes to BlueXSdk.init. The app sets none, and init reads none.
 */
public class BXConfig {
    public BXConfig() {
    }
}
